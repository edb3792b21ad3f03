// Stand-in for OkServer 2 (com.lzy.okserver.upload.UploadTask): runs one upload request on the OkUpload
// pool and reports start, progress, error or the converted reply to its listeners on the main thread.
package com.lzy.okserver.upload;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.ProgressRequestBody;
import com.lzy.okserver.OkUpload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadTask<T> implements Runnable {

    public final Progress progress = new Progress();
    private final PostRequest<T> request;
    private final Map<Object, UploadListener<T>> listeners = new ConcurrentHashMap<>();
    private final Handler delivery = OkGo.getInstance().getDelivery();

    public UploadTask(String tag, PostRequest<T> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    /** Records the task in OkUpload's task list (kept in memory, not across restarts). */
    public UploadTask<T> save() {
        OkUpload.getInstance().getTaskMap().put(progress.tag, this);
        return this;
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    /**
     * OkServer's task can also be paused and keeps its state in a database; this stub has no
     * pause, so a waiting or running task can't be stopped, and nothing is stored.
     */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        progress.status = Progress.WAITING;
        progress.exception = null;
        OkUpload.getInstance().getThreadPool().execute(this);
    }

    /** Drops the task from OkUpload's list, tells the listeners and unregisters them. */
    public void remove() {
        OkUpload.getInstance().getTaskMap().remove(progress.tag);
        final List<UploadListener<T>> removed = new ArrayList<>(listeners.values());
        listeners.clear();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : removed) listener.onRemove(progress);
            }
        });
    }

    @Override
    public void run() {
        progress.status = Progress.LOADING;
        post(new Report<T>() {
            @Override
            public void to(UploadListener<T> listener) {
                listener.onStart(progress);
            }
        });
        okhttp3.Response response = null;
        try {
            response = request.execute(progress, new ProgressRequestBody.UploadInterceptor() {
                @Override
                public void uploadProgress(Progress p) {
                    post(new Report<T>() {
                        @Override
                        public void to(UploadListener<T> listener) {
                            listener.onProgress(progress);
                        }
                    });
                }
            });
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            final T body = request.getConverter().convertResponse(response);
            progress.status = Progress.FINISH;
            post(new Report<T>() {
                @Override
                public void to(UploadListener<T> listener) {
                    listener.onFinish(body, progress);
                }
            });
        } catch (Throwable e) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            post(new Report<T>() {
                @Override
                public void to(UploadListener<T> listener) {
                    listener.onError(progress);
                }
            });
        } finally {
            if (response != null) response.close();
        }
    }

    private interface Report<T> {
        void to(UploadListener<T> listener);
    }

    private void post(final Report<T> report) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) report.to(listener);
            }
        });
    }
}
