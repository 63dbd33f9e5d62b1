/*
 * Runs on the UI thread after CoverSaveTask copies the cover file, handing the task's cover path
 * to its callback when one is set.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import app.callback3.ObjectCallback;

class CoverCachedRunnable implements Runnable {
    private final CoverSaveTask task;

    public CoverCachedRunnable(CoverSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ObjectCallback g1 = task.callback;
        if (g1 != null) {
            g1.callback(task.owner.coverPath);
        }
    }
}
