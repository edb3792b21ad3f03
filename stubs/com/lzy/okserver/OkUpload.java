// Stand-in for OkServer 2 (com.lzy.okserver.OkUpload): keeps the upload tasks (in memory) and their thread pool.
package com.lzy.okserver;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.task.XExecutor;
import com.lzy.okserver.upload.UploadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OkUpload {

    private static final OkUpload INSTANCE = new OkUpload();

    private final XExecutor threadPool = new XExecutor();
    private final Map<String, UploadTask<?>> taskMap = new ConcurrentHashMap<>();

    public static OkUpload getInstance() {
        return INSTANCE;
    }

    /** Returns the saved task with this tag, or a new task for the request. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, PostRequest<T> request) {
        UploadTask<T> task = (UploadTask<T>) INSTANCE.taskMap.get(tag);
        if (task == null) task = new UploadTask<>(tag, request);
        return task;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }

    public Map<String, UploadTask<?>> getTaskMap() {
        return taskMap;
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.removeOnAllTaskEndListener(listener);
    }
}
