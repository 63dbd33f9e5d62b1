/*
 * Keeps a list of refresh callbacks and notifies all of them when start runs. setCallback adds
 * each callback once, and start copies the list to an array before calling onFinished on each one,
 * newest first.
 */
package com.melsanor.activity.service;

import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.TaskRunner;

/**
 * 接收刷新回调，刷新时逐个通知
 */
public class UpdateInfoService implements TaskRunner {

    /**
     * Holds Callback entries with no nulls and no duplicates, which setCallback enforces.
     */
    public final List refreshListeners = new ArrayList<TaskRunner.Callback>();

    @Override
    public void start() {
        UMULog.d("LEE","doRefresh");
        // The loop works on a copy, so a callback that registers another one during notification
        // does not disturb it; the new callback is first called on the next start.
        TaskRunner.Callback[] tempListeners = getRefreshListeners();
        // 倒序遍历
        final int startIndex = tempListeners.length - 1;
        // Reverse order: with A, B and C registered, C is notified first and A last.
        for (int j = startIndex; j >= 0; j--) {
            TaskRunner.Callback refreshListener = tempListeners[j];
            refreshListener.onFinished();
        }
    }

    @Override
    public void setCallback(Callback callback) {
        // contains uses equals, so an equal callback counts as a duplicate and is ignored, as is
        // null.
        if (callback != null && !refreshListeners.contains(callback)) {
            refreshListeners.add(callback);
        }
    }

    public final Callback[] getRefreshListeners() {
        return (Callback[]) refreshListeners.toArray(new Callback[refreshListeners.size()]);
    }
}
