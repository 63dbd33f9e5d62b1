/*
 * Debounces incoming items. Each add restarts a delayed flush, so the callback runs once, with a
 * copy of everything collected, only after no add has arrived for delayMillis. release cancels the
 * pending flush and drops the callback, and add schedules nothing after that.
 */
package com.melsanor.util;

import com.library.util.OS;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ObjectCallback;

/**
 * 收集时间窗内的数据并自动批量处理
 */
public class BatchCollector {

    /**
     * 最后一次添加数据后的延迟时间
     */
    public final long delayMillis;
    /**
     * 数据集合
     */
    public final List pending;
    /**
     * 数据收集后回调
     */
    public ObjectCallback callback;
    /**
     * 要执行的延迟任务
     */
    public Runnable flushRunnable;


    public BatchCollector(long delayMillis, ObjectCallback callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
        pending = new ArrayList<>();
        // One Runnable instance is kept because cancelDelayTask has to receive the same object
        // that was scheduled in order to remove it.
        flushRunnable = this::flush;
    }

    /**
     * 释放所有持有资源
     */
    public void release() {
        if (flushRunnable != null) {
            OS.cancelDelayTask(flushRunnable);
            flushRunnable = null;
        }
        pending.clear();
        callback = null;
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void add(Object data) {
        if (data != null) {
            pending.add(data);
        }

        // A null item is not stored but still restarts the timer, so add(null) only postpones the
        // flush.
        if (flushRunnable != null) {
            // 移除掉前面的延迟任务
            OS.cancelDelayTask(flushRunnable);

            // 重新延迟执行
            OS.delayRun(flushRunnable, delayMillis);
        }
    }

    /**
     * 处理收集的数据
     */
    public final void flush() {
        if (callback != null) {
            // A copy is handed over, so clearing pending on the next line does not empty the list
            // the callback received.
            callback.callback(new ArrayList(pending));
        }

        pending.clear();
    }
}
