/*
 * Saves a bitmap to the device album and reports the result through the share callback. Album
 * write permission is requested first. Once it is granted, a new thread writes the bitmap to a
 * fresh image path. Both outcomes are sent to the callback on the UI thread, and only a successful
 * save is handed to the media scanner. With a null callback the file is still saved, but nothing
 * is reported and the file is not scanned.
 */
package app.share4;

import android.app.Activity;
import android.graphics.Bitmap;

import com.library.util.FileUtils;
import com.melsanor.i18n.R;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.MiscUtil;

import app.callback3.VoidCallback;
import share.ShareCallback;

public class ShareImage extends ShareAction {

    public static void saveAndShareImage(Activity activity, Bitmap bitmap, ShareCallback callback) {

        // The save starts only inside this callback, so it does not run unless the permission
        // request calls back.
        MiscUtil.requestAlbumWrite(activity, true, new VoidCallback() {
            @Override
            public void callback() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // A new path is made for each call, so repeated saves create separate
                        // files.
                        String path = MediaPathUtils.newImageFilePath(activity);
                        FileUtils.savePic(bitmap, path, new FileUtils.HandlerCallback() {
                            @Override
                            public void onFailure() {
                                // Failure is reported only through the callback; with no callback
                                // the failure is silent.
                                if (callback != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.callback(activity.getString(R.string.share_save_failure));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (callback != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The success message is the saved text followed by
                                            // the file path. The media scan lets gallery apps find
                                            // the new file.
                                            callback.callback(activity.getString(R.string.share_save_success) + path);
                                            MiscUtil.scanMediaFile(activity, path);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    public void share() {
        saveAndShareImage(activity, bitmap, callback);
    }
}
