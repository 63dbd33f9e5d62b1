/*
 * Receives images and lifecycle events relayed from loadImageWithTarget's Glide target.
 */
package imageload;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onLoadStarted(Drawable placeholder);
    void onLoadCleared(Drawable placeholder);
    void onLoadFailed(Drawable errorDrawable);
    void onResourceReady(Drawable resource);
    void onStop();
    void onStart();
    void onDestroy();
}
