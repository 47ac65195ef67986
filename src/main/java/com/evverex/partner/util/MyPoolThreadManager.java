/*
 * Provides one process-wide thread pool through a lazily built singleton. The pool itself is
 * created on the first execute call. Tasks passed to execute can be removed again while they are
 * still waiting in the queue.
 */
package com.evverex.partner.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyPoolThreadManager {
    private ThreadPoolExecutor mExecotor;

    private static MyPoolThreadManager instance;

    public static synchronized MyPoolThreadManager getInstance() {
        if (instance == null) {
            instance = new MyPoolThreadManager();
        }
        return instance;
    }

    private MyPoolThreadManager() {

    }

    public synchronized void execute(Runnable runnable) {
        if (mExecotor == null) {

            // The deque is unbounded, so the pool stays at its 5 core threads until
            // Integer.MAX_VALUE tasks are queued. Until then, the maximum of 10 and AbortPolicy do
            // not come into play.
            mExecotor = new ThreadPoolExecutor(5, 10, 0L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<>(), Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());
        }

        mExecotor.execute(runnable);
    }

    public void cancel(Runnable runnable) {
        // the executor is created lazily, so nothing can be queued yet
        if (mExecotor != null) {
            // Removal succeeds only for a task that is still queued. A task that is already
            // running or finished is left alone, and remove returns false.
            mExecotor.getQueue().remove(runnable);
        }
    }
}
