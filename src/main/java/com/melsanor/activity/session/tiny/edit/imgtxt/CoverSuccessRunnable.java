/*
 * Delivers a cover path whose file already existed to the task's callback on the UI thread.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

class CoverSuccessRunnable implements Runnable {
    private final CoverSaveTask task;

    public CoverSuccessRunnable(CoverSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.callback(task.owner.coverPath);
    }
}
