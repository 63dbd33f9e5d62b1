package com.melsanor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Bitmap loading for the face check (FaceRecognizer).
 */
public abstract class BitmapUtil {

    /** The image file at path, or null when there is no path or it can't be decoded. */
    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
