/*
 * Reports a failed cover copy by passing null to the task's callback on the UI thread.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

class CoverFailRunnable implements Runnable {
    private final CoverSaveTask task;
    public CoverFailRunnable(CoverSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.callback(null);
    }
}
