package ux;

import android.graphics.Bitmap;

/**
 * Stand-in for the streaming library's photo callback (not served): hears the frame that a
 * capture took.
 */
public interface PhotoCallback {
    void onPhotoCaptured(Bitmap bitmap);
}
