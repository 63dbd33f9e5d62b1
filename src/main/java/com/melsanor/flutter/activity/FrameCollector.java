/*
 * Collects video thumbnails produced by the frame service. Each decoded bitmap is written as a
 * JPEG into the activity's frame cache, and its path is appended to a shared list. Meanwhile the
 * activity's aspectRatio field tracks whether every frame so far has the same width-to-height
 * ratio. When the service signals progress, the collected list goes to the frame callback on the
 * UI thread, and a consistent ratio is sent once over the channel.
 */
package com.melsanor.flutter.activity;

import android.graphics.Bitmap;

import com.library.util.OS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.callbacks.ImageRequester;

public class FrameCollector implements ImageRequester.BitmapCallback {

    private final VideoClipActivity activity;
    private final List frames;
    private final VideoClipActivity.VideoFrameCallback callback;

    public FrameCollector(VideoClipActivity activity, List frames, VideoClipActivity.VideoFrameCallback callback) {
        this.activity = activity;
        this.frames = frames;
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) {
        OS.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFrames(frames);
                callback.end();
                // Only a positive ratio is sent. Zero means no frame was measured, and -1.0 means
                // frames disagreed or the ratio was already sent.
                if (activity.aspectRatio > 0.0) {
                    activity.invokeChannelMethod("videoAspectRatio", activity.aspectRatio, null);
                    //重置回去，只回调一次
                    activity.aspectRatio = -1.0;
                }
            }
        });
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (null != bitmap) {
            // aspectRatio uses 0.0 for no frame seen, -1.0 for disabled or mismatched, and a
            // positive value for the ratio seen so far. For example, 1920x1080 gives about 1.778,
            // and a later 1080x1920 frame (0.5625) turns it to -1.0.
            if (activity.aspectRatio != -1.0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width > 0 && height > 0) {
                    double aspectRatio = 1.0 * width / height;
                    if (activity.aspectRatio == 0.0) {
                        activity.aspectRatio = aspectRatio;
                    } else {
                        if (activity.aspectRatio != aspectRatio) {
                            //标记失效，只要回调一个失效就行
                            activity.aspectRatio = -1.0;
                        }
                    }
                }
            }
            String framePath = activity.buildFramePath();
            File outFile = new File(framePath);
            // A creation failure is only printed, and the write below is still attempted.
            if (!outFile.isFile()) {
                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream fileOutputStream =
                        new FileOutputStream(outFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG,
                        100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                bitmap.recycle();
                // The path is added only after the JPEG is written and the stream closed, so a
                // frame whose write throws leaves no entry in the list.
                frames.add(framePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
