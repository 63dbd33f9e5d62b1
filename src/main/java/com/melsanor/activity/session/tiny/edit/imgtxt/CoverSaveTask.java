/*
 * Makes sure a default cover image file exists, working on a worker thread. It takes the
 * activity's cached random raw resource, derives a path under the pictures directory when none is
 * set, copies the resource if the file is missing, and posts the path or null back through the
 * runnables.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import android.text.TextUtils;

import app.callback3.ObjectCallback;

import com.melsanor.util.FileUtil;

import java.io.File;

class CoverSaveTask implements Runnable {
    public final ImgtxtCreateActivity owner;
    public final ObjectCallback callback;

    public CoverSaveTask(ImgtxtCreateActivity owner, ObjectCallback g1) {
        this.owner = owner;
        this.callback = g1;
    }

    @Override
    public void run() {
        int res = owner.getRandomCoverRes();
        // The path is derived only once; later runs reuse the stored coverPath.
        if (TextUtils.isEmpty(owner.coverPath)) {
            owner.coverPath = FileUtil.getPicturesDir(owner.getActivity())
                    .concat(File.separator)
                    .concat("infographic_cover_".concat(res + ""));
        }
        File file = new File(owner.coverPath);
        if (file.exists()) {
            if (callback != null) {
                owner.runOnUiThread(new CoverSuccessRunnable(this));
            }
            return;
        }
        FileUtil.copyRawResource(owner.getActivity(), res, owner.coverPath);
        /*--copy after check--*/
        if (new File(owner.coverPath).exists()) {
            // Posted even when callback is null, because CoverCachedRunnable checks for null
            // itself.
            owner.runOnUiThread(new CoverCachedRunnable(this));
        } else {
            if (callback != null) {
                owner.runOnUiThread(new CoverFailRunnable(this));
            }
        }
    }
}
