/*
 * A Glide bitmap transformation that scales an image to cover the output size, like center crop,
 * but keeps the top edge. Wider images are centred horizontally; taller ones are cut from the
 * bottom. transform takes a bitmap of the output size and config from Glide's pool, and topCrop
 * draws the scaled source into it. Every instance is equal to every other for Glide's caching, and
 * the disk cache key is the fixed ID bytes. Drawing runs under a lock that never blocks.
 */
package imageload;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class TopCropTransformation extends BitmapTransformation {
    private static final String ID = "com.baselib.image.glide.TopCrop";
    /**
     * Bytes of ID in Glide's key charset, fed to the disk cache key digest.
     */
    public static final byte[] idBytes = ID.getBytes(Key.CHARSET);
    /**
     * Shared paint with dithering and bitmap filtering, so scaled pixels are smoothed.
     */
    public static final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static final List<String> lockFreeModels =
            Arrays.asList(
                    "XT1097",
                    "XT1085"
            );

    // Drawing is guarded by a lock that does nothing on every device.
    public static final Lock canvasLock;

    static {
        lockFreeModels.contains(Build.MODEL);
        canvasLock = new NoOpLock();
    }

    /**
     * Crop an image using a mode similar to {@link android.widget.ImageView.ScaleType#CENTER_CROP},
     * but instead prefers the top of the image rather than the center.
     */
    public static Bitmap topCrop(Bitmap recycled, Bitmap toCrop, int width, int height) {
        // Null input gives null. An exact size match returns the source itself, not the pooled
        // bitmap.
        if (toCrop == null) {
            return null;
        } else if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
            return toCrop;
        }
        final float scale;
        final float dx;
        final float dy;
        Matrix m = new Matrix();
        // Compares aspect ratios by cross-multiplying instead of dividing. For 200x100 into
        // 100x100, 20000 > 10000, so the source is wider and is scaled to the target height.
        if (toCrop.getWidth() * height > width * toCrop.getHeight()) {
            scale = (float) height / (float) toCrop.getHeight();
            // Worked: scale = 100/100 = 1 and dx = (100 - 200) * 0.5 = -50, which shifts the image
            // left so its middle shows.
            dx = (width - toCrop.getWidth() * scale) * 0.5f;
            dy = 0.0F;
        } else {
            // For an equal or taller ratio, the image is scaled to the target width and both
            // offsets stay 0, so 100x200 into 100x100 keeps the top 100 rows.
            scale = (float) width / (float) toCrop.getWidth();
            dx = 0;
            dy = 0.0F;
        }

        m.setScale(scale, scale);
        // Each offset gets 0.5 added and is cast to int, which truncates toward zero: -50 becomes
        // -49.5 and then -49.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        final Bitmap result;
        if (recycled != null) {
            result = recycled;
        } else {
            // Without a pooled bitmap, a new one of the target size is made, with the source
            // config or ARGB_8888 when the source has none.
            result = Bitmap.createBitmap(width, height, getConfigOrDefault(toCrop));
        }

        // We don't add or remove alpha, so keep the alpha setting of the Bitmap we were given.
        TransformationUtils.setAlpha(toCrop, result);

        canvasLock.lock();
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(toCrop, m, paint);
            // Detaches result from the canvas before it is returned.
            releaseCanvas(canvas);
        } finally {
            canvasLock.unlock();
        }
        return result;
    }

    public static Bitmap.Config getConfigOrDefault(Bitmap toCrop) {
        return toCrop.getConfig() != null ? toCrop.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static void releaseCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the constant ID goes into the digest, so every instance shares one disk cache key.
        messageDigest.update(idBytes);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap reuse = pool.get(outWidth, outHeight, config);
        return topCrop(reuse, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // The class has no settings, so any instance equals any other, matching the constant
        // hashCode.
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return 15042306;
    }

    // Lock whose operations do nothing.
    public static final class NoOpLock implements Lock {

        @Override
        public void lock() {}

        @Override
        public void lockInterruptibly() {}

        @Override
        public boolean tryLock() {
            // tryLock always succeeds and lock returns at once, so callers never wait.
            return true;
        }

        @Override
        public boolean tryLock(long l, TimeUnit timeUnit) {
            return true;
        }

        @Override
        public void unlock() {}

        @Override
        public Condition newCondition() {
            // Conditions are not supported; calling this throws.
            throw new UnsupportedOperationException("Should not be called");
        }
    }
}
