/*
 * Wraps one ThreadPoolExecutor that initPool builds on first use and rebuilds if it was shut down
 * or terminated; submit, execute and removeTask each call initPool before touching the executor.
 */
package com.dordenex.xdzjinfu.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private int maxPoolSize;
    ThreadPoolExecutor executor;
    private int corePoolSize;

    /**
     * Max comes before core in the arguments, and both are only stored until initPool builds the
     * executor.
     */
    public ThreadPoolManager(int maxPoolSize, int corePoolSize) {
        this.maxPoolSize = maxPoolSize;
        this.corePoolSize = corePoolSize;
    }

    public void initPool() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (ThreadPoolManager.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // The queue is unbounded, so threads beyond the core count are never added.
                    // With ExecutorHolder's values, 3 tasks run and the rest wait in the queue.
                    LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    ThreadPoolExecutor.DiscardPolicy rejectionHandler = new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L, unit, linkedBlockingQueue, threadFactory, rejectionHandler);
                }
            }
        }
    }

    /**
     * 提交带有返回值的任务
     */
    public Future submit(Runnable command) {
        initPool();
        return executor.submit(command);
    }

    /**
     * 提交没有返回值的任务
     */
    public void execute(Runnable command) {
        initPool();
        executor.execute(command);
    }

    /**
     * 移除任务
     */
    public void removeTask(Runnable task){
        // remove only drops a task still waiting in the queue. submit wraps its Runnable in a
        // FutureTask, so passing that same Runnable here does not match it.
        initPool();
        executor.remove(task);
    }
}
