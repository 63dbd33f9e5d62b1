package com.library.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Where work runs: the main (UI) thread, a delayed post on it, or a shared background pool.
 */
public final class OS extends UtilBase {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OS-async-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private OS() {
    }

    public static boolean isInUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task now when called on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (isInUiThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Runs the task on the UI thread after the delay; cancelDelayTask(task) drops it if still pending. */
    public static void delayRun(Runnable task, long delayMillis) {
        if (task != null) {
            MAIN.postDelayed(task, Math.max(0, delayMillis));
        }
    }

    public static void cancelDelayTask(Runnable task) {
        if (task != null) {
            MAIN.removeCallbacks(task);
        }
    }

    /** Runs the task on a background thread. */
    public static void async(Runnable task) {
        if (task != null) {
            BACKGROUND.execute(task);
        }
    }
}
