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
     * Whether empty pages show the neutral art made for customer editions (true) or the consumer
     * app's own (false).
     */
    public static Object showPoliticalCorrectImage() {
        return !ProductType.isConsumer();
    }
}
