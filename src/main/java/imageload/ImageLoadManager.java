/*
 * Holds the URI prefix for Android asset files, and pauses or resumes the image requests of a
 * context through GlideUtil.
 */
package imageload;

import android.content.Context;

import image.glide.GlideUtil;

public abstract class ImageLoadManager {
    public static String assetPathPrefix = "file:///android_asset/";

    public static void pauseRequests(Context context) {
        GlideUtil.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        GlideUtil.with(context).resumeRequests();
    }
}
