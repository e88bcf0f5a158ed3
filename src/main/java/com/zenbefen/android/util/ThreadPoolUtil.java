/*
 * Runs background work on one shared cached thread pool and starts repeating tasks, each on its
 * own single-thread scheduler. The caller keeps that scheduler and stops it.
 */
package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    public static void executeCachedThread(Runnable runnable) {
        cachedPool.execute(runnable);
    }

    /** Runs the task now and then every periodMs; stop it with {@link #releaseThreadPool}. */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long periodMs) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0 the first run is immediate; a run longer than periodMs delays
        // the next run instead of overlapping it.
        service.scheduleAtFixedRate(runnable, 0, periodMs, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null) {
            // shutdownNow interrupts a running task and cancels every later run.
            service.shutdownNow();
        }
    }
}
