package com.library.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers: compressing a picture to a size limit, and which set of empty-page art to show.
 */
public final class ImageUtil extends UtilBase {

    private ImageUtil() {
    }

    /**
     * The bitmap as JPEG of at most maxKb kilobytes (e.g. a share thumbnail): the quality is lowered
     * step by step until it fits (or reaches the lowest step).
     */
    public static byte[] bitmapCompressionByte(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Whether empty pages show the "com" art set (true) or the "cn" one (false): like the gesture
     * guide's images, the CN, TW and CO versions use the "cn" set and all others the "com" set.
     */
    public static Object showPoliticalCorrectImage() {
        int type = VersionTypeHelper.getVersionType();
        return !(type == VersionTypeHelper.VersionType.VERSION_CN
                || type == VersionTypeHelper.VersionType.VERSION_TW
                || type == VersionTypeHelper.VersionType.VERSION_CO);
    }
}
