/*
 * Image view that paints its picture as a centre-cropped circle with an optional ring border. Each
 * image change converts the drawable to a bitmap. setupShader then builds a clamped BitmapShader,
 * computes the border and image bounds from the view size, and fits the shader with
 * updateShaderMatrix. onDraw fills a circle with that shader and strokes the border on top. The
 * initialized and pendingSetup flags defer setupShader when an image arrives during the superclass
 * constructor, before the border attributes are read.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.screen.DensityUtils;

public class CircleImageView extends AppCompatImageView {
    public static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * These statics are shared by all instances and are overwritten each time a view is
     * constructed.
     */
    public static int defaultBorderWidth;
    public static int defaultBorderColor;

    public final RectF imageBounds = new RectF();
    public final RectF borderBounds = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    public int bitmapHeight;
    public int bitmapWidth;
    public float borderRadius;
    public boolean borderVisible = true;
    public int borderWidth;
    public boolean circleEnabled;
    public int borderColor;
    public float imageRadius;
    public Bitmap bitmap;
    public BitmapShader shader;
    /**
     * This flag stays false until the constructor has read the border attributes, and setupShader
     * checks it first.
     */
    public boolean initialized;
    public boolean pendingSetup;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // super is called directly because this class's setScaleType override does not pass the
        // value on.
        super.setScaleType(defaultScaleType);

        Resources res = this.getResources();
        defaultBorderWidth = DensityUtils.dpToPx(1.0F);
        defaultBorderColor = res.getColor(R.color.BackgroundTranslucent);


        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        try {
            borderWidth = attr.getDimensionPixelSize(R.styleable.CircleImageView_border_width, defaultBorderWidth);
            borderColor = attr.getColor(R.styleable.CircleImageView_border_color, defaultBorderColor);
        } finally {
            attr.recycle();
        }

        // setImageDrawable can run inside the superclass constructor, and there setupShader only
        // records pendingSetup. The deferred setup is done here once the border values are known.
        initialized = true;
        circleEnabled = true;
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    /**
     * BitmapDrawable hands back its own bitmap, ColorDrawable is painted into 1x1 and others at
     * their intrinsic size. Returns null for a null drawable, a drawable without intrinsic size,
     * or when memory runs out.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap = null;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
                } else {
                    // A drawable without an intrinsic size reports -1, which makes createBitmap
                    // throw IllegalArgumentException; the catch below turns that into null.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError | IllegalArgumentException error) {
                return null;
            }
        }
    }

    /**
     * Before construction finishes, this only marks setup as pending; after that, a null bitmap
     * leaves the previous shader and bounds in place.
     */
    public final void setupShader() {
        if (!this.initialized) {
            this.pendingSetup = true;
        } else {
            if (this.bitmap == null) {
                return;
            }

            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth((float)this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.borderBounds.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            // The stroke is centred on its path, so half the border width is taken off the radius.
            // In a 100x100 view with a 4 px border, the radius is (100 - 4) / 2 = 48 and the
            // stroke covers 46 to 50.
            this.borderRadius = Math.min((this.borderBounds.height() - (float)this.borderWidth) / 2.0F, (this.borderBounds.width() - (float)this.borderWidth) / 2.0F);
            // The image area is inset by the full border width on each side: 4..96 in that
            // example, so imageRadius becomes 46 and the image meets the inner edge of the stroke.
            this.imageBounds.set((float)this.borderWidth, (float)this.borderWidth, this.borderBounds.width() - (float)this.borderWidth, this.borderBounds.height() - (float)this.borderWidth);
            this.imageRadius = Math.min(this.imageBounds.height() / 2.0F, this.imageBounds.width() / 2.0F);
            this.updateShaderMatrix();
            this.invalidate();
        }
    }

    /**
     * Scales the bitmap to cover the image bounds, as centre-crop does, and centres the overflow.
     * This method is only called from setupShader after the shader exists, so shader is non-null
     * here.
     */
    public final void updateShaderMatrix() {
        // Passing null resets the matrix to identity before the new scale and translation are
        // applied.
        this.shaderMatrix.set((Matrix)null);
        float scale;
        float dy = 0.0F;
        float dx = 0.0F;
        // Compares the aspect ratios by cross-multiplying, without dividing. A wider bitmap is
        // fitted to the height and shifted horizontally, and a taller one is fitted to the width.
        if ((float)this.bitmapWidth * this.imageBounds.height() > this.imageBounds.width() * (float)this.bitmapHeight) {
            scale = this.imageBounds.height() / (float)this.bitmapHeight;
            dx = (this.imageBounds.width() - (float)this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.imageBounds.width() / (float)this.bitmapWidth;
            dy = (this.imageBounds.height() - (float)this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // Each offset is rounded by adding 0.5 and truncating, then moved past the border. For a
        // 200x100 bitmap in 92x92 bounds, scale is 0.92 and dx is -46, which becomes -45 and then
        // -41 with a 4 px border.
        this.shaderMatrix.postTranslate((float)((int)(dx + 0.5F) + this.borderWidth), (float)((int)(dy + 0.5F) + this.borderWidth));
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        // This always reports CENTER_CROP, matching the one scale type that setScaleType accepts.
        return defaultScaleType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With circle drawing off, the normal image view drawing is used and the shader is
        // ignored.
        if (!this.circleEnabled) {
            super.onDraw(canvas);
        } else {

            if (this.getDrawable() != null) {
                // The centre uses integer halves of the view size, and nothing is drawn when there
                // is no drawable.
                canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.imageRadius, this.imagePaint);
                if (this.borderWidth > 0 && this.borderVisible) {
                    canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.borderRadius, this.borderPaint);
                }

            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds, radii and the shader matrix all depend on the view size, so they are rebuilt
        // when it changes.
        this.setupShader();
    }

    /**
     * A colour change only needs a repaint, while a width change moves the bounds and requires a
     * full setupShader.
     */
    public void setBorderColor(int _borderColor) {
        if (_borderColor != this.borderColor) {
            this.borderColor = _borderColor;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    public void setBorderWidth(int _borderWidth) {
        if (_borderWidth != this.borderWidth) {
            this.borderWidth = _borderWidth;
            this.setupShader();
        }
    }

    /**
     * Only enabling refreshes the bitmap from the current drawable; disabling just changes what
     * onDraw does.
     */
    public void setCircle(boolean circleEnabled) {
        this.circleEnabled = circleEnabled;
        if (this.circleEnabled) {
            this.bitmap = this.toBitmap(this.getDrawable());
            this.borderVisible = true;
            this.setupShader();
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        this.borderVisible = true;
        this.setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = this.toBitmap(drawable);
        this.borderVisible = true;
        this.setupShader();
    }

    /**
     * CENTER_CROP is accepted without effect, and any other value throws.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
