/*
 * Runs submitted tasks on one shared static executor. Five core threads stay alive. Because the
 * work queue is unbounded, further tasks wait in the queue instead of starting threads up to the
 * maximum of ten.
 */
package com.drarono.partner.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link ThreadPoolExecutor} factory, caching up to five threads & reusing
 * them.
 */
public class DraroNoFriendThreadPool {

    private static final int DEFAULT_THREAD_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 10;
    private static final long KEEP_ALIVE_TIME = 1L;
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(DEFAULT_THREAD_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static void execute(Runnable doSomething) {
        threadPool.execute(doSomething);
    }

}
