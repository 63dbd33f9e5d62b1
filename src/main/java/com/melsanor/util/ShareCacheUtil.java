/*
 * Deletes, on a new background thread, the files under the pictures "share" cache directory that
 * FileUtil resolves; the call returns at once and signals nothing when done.
 */
package com.melsanor.util;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public abstract class ShareCacheUtil {

    public static void clearShareCache(Activity activity) {
        if (activity == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String dirPath = getShareCacheDir(activity);
                // Covers a directory path that cannot be resolved; a missing folder also ends the
                // thread quietly.
                if (TextUtils.isEmpty(dirPath)) {
                    return;
                }

                File shareDir = new File(dirPath);
                if (!shareDir.exists()) {
                    return;
                }

                deleteRecursive(shareDir);
            }

            // Deletes only files; folders, the share folder included, are walked but left in
            // place.
            private void deleteRecursive(File file) {
                if (file != null) {
                    if (file.isFile()) {
                        file.delete();
                    } else {
                        // listFiles gives null on an I/O error, and such a folder is skipped.
                        File[] fileList = file.listFiles();
                        if (fileList != null && fileList.length > 0) {
                            for (File f : fileList) {
                                deleteRecursive(f);
                            }
                        }
                    }
                }
            }


        }).start();


    }


    /**
     * Adds a trailing separator to the resolved path; a null activity gives null.
     */
    public static String getShareCacheDir(Activity activity) {
        if (activity != null) {
            String path = FileUtil.getCacheSubDirPath(activity, Environment.DIRECTORY_PICTURES, "share");
            return path.concat(File.separator);
        } else
            return null;
    }
}
