package com.melsanor.support.imagehandler.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Bitmap sizes and decoding for the image screens: the largest side an image is shown or cropped
 * at, and decoding a picture sampled down to a requested size.
 */
public final class ImageCropper {

    /** The largest side, in pixels, that pictures are decoded at for display and cropping. */
    public static final int MAX_SIZE = 2048;

    private ImageCropper() {
    }

    public static int getMaxSize() {
        return MAX_SIZE;
    }

    public static int getMaxImageSize() {
        return MAX_SIZE;
    }

    /** The side a single browsed picture is decoded at. */
    public static int getTargetSize() {
        return MAX_SIZE;
    }

    /** A decoded picture and the power-of-two sample size it was decoded with. */
    public static final class Decoded {
        public final Bitmap bitmap;
        public final int sampleSize;

        Decoded(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /**
     * Decodes the picture at uri, halving its size until both sides fit reqWidth x reqHeight (a
     * side of 0 or less is not limited). The bitmap is null when the uri can't be read.
     */
    public static Decoded decodeSampled(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, uri, bounds);
        int sample = 1;
        while ((reqWidth > 0 && bounds.outWidth / sample > reqWidth)
                || (reqHeight > 0 && bounds.outHeight / sample > reqHeight)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return new Decoded(decode(context, uri, options), sample);
    }

    static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
