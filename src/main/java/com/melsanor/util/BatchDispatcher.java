/*
 * Collects objects and hands them to the listener as a list copy, at most once per intervalMillis.
 * Each add tries to flush at once. Items that arrive inside the interval wait for flushTask, which
 * is scheduled again after every delivery. pause holds delivery and arms delayFlushTask, so the
 * pause lifts itself after delayMillis unless resume comes first.
 */
package com.melsanor.util;

import com.library.util.OS;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ObjectCallback;

/**
 * 批量回调工具类
 */
public class BatchDispatcher {

    public final long intervalMillis;
    public boolean paused;
    public ObjectCallback listener;
    public final List pending;
    public long lastCallbackTime;
    public Runnable flushTask;
    public Runnable delayFlushTask;

    /**
     * Time in ms after which a pause lifts itself by running resume.
     */
    public int delayMillis = 3000;

    /**
     * @param intervalMillis 回调间隔时间
     * @param listener       回调监听类
     */
    public BatchDispatcher(long intervalMillis, ObjectCallback listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
        this.pending = new ArrayList();
        this.flushTask = this::flush;
        this.delayFlushTask = this::resume;
    }

    /**
     * 暂停回调
     */
    public void pause() {
        this.paused = true;
        if (this.delayFlushTask != null) {
            OS.cancelDelayTask(this.delayFlushTask);
            // Cancelling first means repeated pause calls restart the countdown instead of queuing
            // several resumes.
            OS.delayRun(this.delayFlushTask, this.delayMillis);
        }
    }

    /**
     * 恢复回调
     */
    public void resume() {
        this.paused = false;
        if (this.delayFlushTask != null) {
            OS.cancelDelayTask(this.delayFlushTask);
        }
        // Delivers anything held back while paused, still subject to the interval check.
        this.flush();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (this.flushTask != null) {
            OS.cancelDelayTask(this.flushTask);
            this.flushTask = null;
        }

        if (this.delayFlushTask != null) {
            OS.cancelDelayTask(this.delayFlushTask);
            this.delayFlushTask = null;
        }

        this.pending.clear();
        this.listener = null;
    }

    /**
     * 添加数据
     */
    public void add(Object value) {
        if (null == value) {
            return;
        }
        this.pending.add(value);
        this.flush();
    }

    /**
     * 回调刷新数据
     */
    public final void flush() {
        if (!this.paused && !this.pending.isEmpty()) {
            long now = System.currentTimeMillis();
            // Example with intervalMillis 1000: a delivery at t=0 stores 0. An add at t=400 fails
            // this test and stays pending until the flush scheduled for t=1000.
            if (now - this.lastCallbackTime >= this.intervalMillis) {
                this.lastCallbackTime = now;
                if (this.listener != null) {
                    List data = new ArrayList(this.pending);
                    this.listener.callback(data);
                }

                // Pending is cleared even when listener is null, so after release any items passed
                // in are dropped, not kept.
                this.pending.clear();
                if (this.flushTask != null) {
                    OS.delayRun(this.flushTask, this.intervalMillis);
                }

            }
        }
    }
}
