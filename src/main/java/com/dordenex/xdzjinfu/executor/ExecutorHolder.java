/*
 * Lazily builds two separate ThreadPoolManager instances and returns the same one on every later
 * call; double-checked locking on the class lock ensures concurrent first callers create only one
 * of each.
 */
package com.dordenex.xdzjinfu.executor;

/**
 * 线程池单例管理
 */
public class ExecutorHolder {

    static volatile ThreadPoolManager pool;
    static volatile ThreadPoolManager secondaryPool;

    public static ThreadPoolManager getPool() {
        if (pool == null) {
            synchronized (ExecutorHolder.class) {
                if (pool == null) {
                    // The arguments are max pool size 9, then core pool size 3.
                    pool = new ThreadPoolManager(9, 3);
                }
            }
        }
        return pool;
    }

    public static ThreadPoolManager getSecondaryPool() {
        if (secondaryPool == null) {
            synchronized (ExecutorHolder.class) {
                if (secondaryPool == null) {
                    secondaryPool = new ThreadPoolManager(9, 3);
                }
            }
        }
        return secondaryPool;
    }

}
