package com.melsanor.support.imagehandler.cropper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture fitted in the view with a crop window over it. The window can be moved by
 * dragging inside it and resized by dragging a corner (keeping the aspect ratio when it is fixed).
 * The picture can be rotated in steps; saving cuts the window out of the rotated picture, scales it
 * as asked and writes it. Loading and saving run off the main thread and report back on it. The
 * options come from the hosting screen's intent (CropImage.CROP_IMAGE_EXTRA_OPTIONS).
 */
public class CropImageView extends View {

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the picture written (or the error) and the crop it was cut at. */
    public static class CropResult {
        private final Bitmap originalBitmap;
        private final Uri originalUri;
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final int sampleSize;

        public CropResult(Bitmap originalBitmap, Uri originalUri, Bitmap bitmap, Uri uri, Exception error,
                          float[] cropPoints, Rect cropRect, int rotation, int sampleSize) {
            this.originalBitmap = originalBitmap;
            this.originalUri = originalUri;
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
        }

        public Bitmap getOriginalBitmap() { return originalBitmap; }
        public Uri getOriginalUri() { return originalUri; }
        public Bitmap getBitmap() { return bitmap; }
        public Uri getUri() { return uri; }
        public Exception getError() { return error; }
        public float[] getCropPoints() { return cropPoints; }
        public Rect getCropRect() { return cropRect; }
        public int getRotation() { return rotation; }
        public int getSampleSize() { return sampleSize; }
        public boolean isSuccessful() { return error == null; }
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint overlayPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();

    private CropImageOptions options = new CropImageOptions();
    private Uri imageUri;
    /** The picture as loaded, before rotation, and its sample size. */
    private Bitmap original;
    private int sampleSize = 1;
    /** The picture turned by rotatedDegrees, which is what is shown and cropped. */
    private Bitmap shown;
    private int rotatedDegrees;
    /** The crop window in the shown picture's pixels. */
    private final RectF window = new RectF();
    private final Matrix toView = new Matrix();
    private OnSetImageUriCompleteListener loadListener;
    private OnCropImageCompleteListener cropListener;

    private int dragMode;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            CropImageOptions given = ((Activity) context).getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
            if (given != null) {
                options = given;
            }
        }
        overlayPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(1);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        loadListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    /** Loads the picture at uri (sampled to ImageCropper.getMaxSize()) and resets the crop window. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        final Context context = getContext().getApplicationContext();
        WORKER.execute(() -> {
            ImageCropper.Decoded decoded = ImageCropper.decodeSampled(context, uri, ImageCropper.getMaxSize(), ImageCropper.getMaxSize());
            main.post(() -> {
                Exception error = decoded.bitmap == null ? new IllegalArgumentException("Can't read the picture " + uri) : null;
                if (error == null) {
                    original = decoded.bitmap;
                    sampleSize = decoded.sampleSize;
                    rotatedDegrees = 0;
                    shown = original;
                    resetWindow();
                }
                if (loadListener != null) {
                    loadListener.onSetImageUriComplete(this, uri, error);
                }
            });
        });
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        rotateImage(degrees - rotatedDegrees);
    }

    /** Turns the picture by degrees (negative turns left); the crop window starts again. */
    public void rotateImage(int degrees) {
        if (original == null || degrees % 360 == 0) {
            return;
        }
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedDegrees);
        shown = rotatedDegrees == 0 ? original
                : Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        resetWindow();
    }

    /** The crop window in the (rotated) picture's pixels at full size. */
    public Rect getCropRect() {
        if (shown == null) {
            return null;
        }
        return new Rect(Math.round(window.left * sampleSize), Math.round(window.top * sampleSize),
                Math.round(window.right * sampleSize), Math.round(window.bottom * sampleSize));
    }

    public void setCropRect(Rect rect) {
        if (shown == null || rect == null) {
            return;
        }
        window.set(rect.left / (float) sampleSize, rect.top / (float) sampleSize,
                rect.right / (float) sampleSize, rect.bottom / (float) sampleSize);
        clampWindow();
        invalidate();
    }

    /** The crop window's corners, clockwise from the top left, as x, y pairs. */
    public float[] getCropPoints() {
        Rect r = getCropRect();
        if (r == null) {
            return new float[8];
        }
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /** Nothing to cut: the window holds the whole picture and it is not turned. */
    public boolean isAlreadyCropped() {
        return shown != null && rotatedDegrees == 0 && window.left <= 0 && window.top <= 0
                && window.right >= shown.getWidth() && window.bottom >= shown.getHeight();
    }

    /** Cuts the window out, scales it as asked and writes it to uri; the result comes to the listener. */
    public void saveCroppedImageAsync(final Uri uri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions sizeOptions) {
        if (shown == null) {
            return;
        }
        final Bitmap source = shown;
        final Rect cut = new Rect(Math.round(window.left), Math.round(window.top), Math.round(window.right), Math.round(window.bottom));
        final Context context = getContext().getApplicationContext();
        final boolean oval = options.cropShape == CropShape.OVAL;
        final float[] points = getCropPoints();
        final Rect rect = getCropRect();
        final int degrees = rotatedDegrees;
        final Bitmap originalAtSave = original;
        final Uri sourceUri = imageUri;
        final int sample = sampleSize;
        WORKER.execute(() -> {
            Exception error = null;
            Bitmap cropped = null;
            try {
                cropped = Bitmap.createBitmap(source, cut.left, cut.top, Math.max(1, cut.width()), Math.max(1, cut.height()));
                if (oval) {
                    cropped = toOval(cropped);
                }
                cropped = resize(cropped, reqWidth, reqHeight, sizeOptions);
                // A file uri (the crop screen's own temp file) is written directly.
                try (OutputStream out = "file".equals(uri.getScheme()) ? new java.io.FileOutputStream(uri.getPath())
                        : context.getContentResolver().openOutputStream(uri)) {
                    if (out == null || !cropped.compress(format, quality, out)) {
                        throw new java.io.IOException("Can't write " + uri);
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            final CropResult result = new CropResult(originalAtSave, sourceUri, cropped, error == null ? uri : null, error,
                    points, rect, degrees, sample);
            main.post(() -> {
                if (cropListener != null) {
                    cropListener.onCropImageComplete(this, result);
                }
            });
        });
    }

    static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions sizeOptions) {
        if (reqWidth <= 0 || reqHeight <= 0 || sizeOptions == null || sizeOptions == RequestSizeOptions.NONE
                || sizeOptions == RequestSizeOptions.SAMPLING) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (sizeOptions == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        float scale = Math.min(reqWidth / (float) w, reqHeight / (float) h);
        // RESIZE_INSIDE only shrinks; RESIZE_FIT also enlarges.
        if (sizeOptions == RequestSizeOptions.RESIZE_INSIDE && scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    static Bitmap toOval(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Path path = new Path();
        path.addOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** The largest window of the options' aspect ratio inside the padding, centred. */
    private void resetWindow() {
        float w = shown.getWidth();
        float h = shown.getHeight();
        if (!options.showCropOverlay) {
            window.set(0, 0, w, h);
        } else {
            float pad = options.initialCropWindowPaddingRatio;
            float maxW = w * (1 - 2 * pad);
            float maxH = h * (1 - 2 * pad);
            if (options.fixAspectRatio && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
                float ratio = options.aspectRatioX / (float) options.aspectRatioY;
                if (maxW / maxH > ratio) {
                    maxW = maxH * ratio;
                } else {
                    maxH = maxW / ratio;
                }
            }
            window.set((w - maxW) / 2, (h - maxH) / 2, (w + maxW) / 2, (h + maxH) / 2);
        }
        invalidate();
    }

    private void clampWindow() {
        if (shown == null) {
            return;
        }
        float dx = Math.max(0, -window.left) - Math.max(0, window.right - shown.getWidth());
        float dy = Math.max(0, -window.top) - Math.max(0, window.bottom - shown.getHeight());
        window.offset(dx, dy);
        window.intersect(0, 0, shown.getWidth(), shown.getHeight());
    }

    private void updateMatrix() {
        toView.reset();
        if (shown == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        toView.setRectToRect(new RectF(0, 0, shown.getWidth(), shown.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(shown, toView, null);
        if (!options.showCropOverlay) {
            return;
        }
        RectF r = new RectF();
        toView.mapRect(r, window);
        canvas.drawRect(0, 0, getWidth(), r.top, overlayPaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, overlayPaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, overlayPaint);
        if (options.cropShape == CropShape.OVAL) {
            canvas.drawOval(r, borderPaint);
        } else {
            canvas.drawRect(r, borderPaint);
        }
        if (options.guidelines == Guidelines.ON || options.guidelines == Guidelines.ON_TOUCH && dragMode != 0) {
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3;
                float y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, guidePaint);
                canvas.drawLine(r.left, y, r.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null || !options.showCropOverlay) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        Matrix toImage = new Matrix();
        toView.invert(toImage);
        float[] p = {event.getX(), event.getY()};
        toImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                drag(p[0] - lastX, p[1] - lastY);
                break;
            default:
                dragMode = 0;
                break;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    /** 1 moves the window, 2..5 drag its top-left, top-right, bottom-right, bottom-left corner. */
    private int hit(float x, float y) {
        float slop = Math.max(shown.getWidth(), shown.getHeight()) / 20f;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) {
                return 2 + i;
            }
        }
        return window.contains(x, y) ? 1 : 0;
    }

    private void drag(float dx, float dy) {
        if (dragMode == 1) {
            window.offset(dx, dy);
            clampWindow();
            return;
        }
        if (dragMode < 2) {
            return;
        }
        RectF next = new RectF(window);
        boolean left = dragMode == 2 || dragMode == 5;
        boolean top = dragMode == 2 || dragMode == 3;
        if (left) next.left += dx; else next.right += dx;
        if (options.fixAspectRatio && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            float height = next.width() * options.aspectRatioY / options.aspectRatioX;
            if (top) next.top = next.bottom - height; else next.bottom = next.top + height;
        } else if (top) {
            next.top += dy;
        } else {
            next.bottom += dy;
        }
        float min = Math.max(shown.getWidth(), shown.getHeight()) / 10f;
        if (next.width() >= min && next.height() >= min && next.left >= 0 && next.top >= 0
                && next.right <= shown.getWidth() && next.bottom <= shown.getHeight()) {
            window.set(next);
        }
    }
}
