package com.baselib.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Fits the picture into the target the way scaleType says, then rounds its corners by radius
 * pixels (margin pixels in from the edge).
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    public enum ScaleType {
        FIT_CENTER
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;
    private final ScaleType scaleType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType, ScaleType scaleType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap fitted = TransformationUtils.fitCenter(pool, toTransform, Math.max(1, outWidth - 2 * margin), Math.max(1, outHeight - 2 * margin));
        return TransformationUtils.roundedCorners(pool, fitted, radius);
    }

    private String id() {
        return "com.baselib.image.glide.RoundedCornersTransformation(" + radius + "," + margin + "," + cornerType + "," + scaleType + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(id().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).id().equals(id());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }
}
