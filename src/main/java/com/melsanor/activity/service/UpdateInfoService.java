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
     * Holds Callback2 entries with no nulls and no duplicates, which setCallback enforces.
     */
    public final List refreshListeners = new ArrayList<TaskRunner.Callback2>();

    @Override
    public void start() {
        UMULog.d("LEE","doRefresh");
        // Loops over a snapshot array, so listeners added during a callback are not notified in
        // this pass.
        TaskRunner.Callback2[] tempListeners = getRefreshListeners();
        // 倒序遍历
        final int startIndex = tempListeners.length - 1;
        // Goes in reverse, so the most recently registered listener is notified first.
        for (int j = startIndex; j >= 0; j--) {
            TaskRunner.Callback2 refreshListener = tempListeners[j];
            refreshListener.onFinished();
        }
    }

    @Override
    public void setCallback(Callback2 callback) {
        if (callback != null && !refreshListeners.contains(callback)) {
            refreshListeners.add(callback);
        }
    }

    public final Callback2[] getRefreshListeners() {
        return (Callback2[]) refreshListeners.toArray(new Callback2[refreshListeners.size()]);
    }
}
