/*
 * Draws a row of numStars star bitmaps spaced by space and fills them according to rating,
 * cropping a single star for the fractional part. The constructor reads the attributes, decodes
 * the filled and empty bitmaps and scales both to starSize when one is given. onMeasure sizes the
 * view to the row, and onDraw mirrors the canvas for right-to-left layouts before it draws each
 * star.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.library.util.RtlUtil;

public class IRatingBar extends View {
    public Bitmap emptyStar;
    public Bitmap filledStar;

    public int numStars;   // 最多的星星个数

    public float rating;

    /**
     * Both flags come only from XML; rtl reverses which end fills first and is separate from the
     * canvas mirroring done for right-to-left layouts.
     */
    public final boolean showUnSelect;     // 是否显示未选中的的星星
    public final boolean rtl;              // 是否是从右往左填充

    public int starWidth;
    public int starHeight;
    public int space;

    public IRatingBar(Context context) {
        this(context, null);
    }

    public IRatingBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public IRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.IRatingBar, defStyleAttr, 0);

        int unStarId;
        int starId;
        try {
            showUnSelect = typedArray.getBoolean(R.styleable.IRatingBar_showUnSelect, true);
            rtl = typedArray.getBoolean(R.styleable.IRatingBar_r2l, false);

            numStars = typedArray.getInt(R.styleable.IRatingBar_numStars, 5);
            space = typedArray.getDimensionPixelSize(R.styleable.IRatingBar_space, 0);

            // A single size is used for width and height; 0 means the bitmaps keep their decoded
            // size.
            starWidth = starHeight = typedArray.getDimensionPixelSize(R.styleable.IRatingBar_starSize, 0);

            unStarId = typedArray.getResourceId(R.styleable.IRatingBar_star_empty, R.drawable.icon_star_normal);
            starId = typedArray.getResourceId(R.styleable.IRatingBar_star_fill, R.drawable.icon_star_selected);
            rating = typedArray.getFloat(R.styleable.IRatingBar_rating, 0);
        } finally {
            typedArray.recycle();
        }

        // Only stores the value and invalidates; drawing happens later.
        setRating(rating);

        Resources r = getResources();
        filledStar = BitmapFactory.decodeResource(r, starId);
        emptyStar = BitmapFactory.decodeResource(r, unStarId);
        // Both bitmaps are scaled by factors worked out from the empty star's size.
        int w = emptyStar.getWidth();
        int h = emptyStar.getHeight();

        if (starWidth == 0 || starHeight == 0) {
            starWidth = w;
            starHeight = h;
        } else {
            // Create bitmaps of the proper size
            Matrix matrix = new Matrix();
            // E.g. a 64 px bitmap with starSize 32 gives a scale of 0.5 on each axis.
            matrix.postScale((float) starWidth / (float) w, (float) starHeight / h);
            filledStar = Bitmap.createBitmap(filledStar, 0, 0, w, h, matrix, true);
            emptyStar = Bitmap.createBitmap(emptyStar, 0, 0, w, h, matrix, true);
        }
    }

    /**
     * Updates the rating being represented by this RatingBar and redraws it.
     *
     * @param newRating The new rating value.
     */
    public void updateRating(float newRating, boolean start) {
        this.rating = newRating;
        invalidate();
    }

    public int getNumStars() {
        return numStars;
    }

    public float getRating() {
        return rating;
    }

    public int getSpace() {
        return space;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Translate for RTL
        if (RtlUtil.isRtl()) {
            // Mirrors the whole drawing horizontally, so star 0 appears at the right edge.
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }

        // Draw the stars
        for (int i = 0; i < numStars; i++) {
            drawStar(canvas, i);
        }
    }

    public final void drawStar(Canvas canvas, int start) {

        // The part of star start that the rating covers; e.g. rating 3.5 gives index 3 the value
        // 0.5. With rtl and 5 stars, index 1 counts as star 3 and also gets 0.5.
        float r = rating - (rtl ? numStars - 1 - start : start);

        // 重新微调显示的比例
        if (r > 0 && r < 1) {
            // Pulls a partial fraction 12% toward the middle: 0.2 becomes 0.236 and 0.9 becomes
            // 0.852, so small and large fractions stay visibly partial.
            r = r + (0.5f - r) * 0.12f;
        }

        // Stars are placed at index × (width + space) from the left, e.g. 40 px stars with 8 px
        // space put index 2 at x = 96.
        int step = starWidth + space;
        if (r >= 1) {
            canvas.drawBitmap(filledStar, start * step, 0, null);
        } else if (r <= 0) {
            if (showUnSelect) {
                canvas.drawBitmap(emptyStar, start * step, 0, null);
            }
        } else {
            // Truncated to whole pixels, e.g. a 40 px star with r 0.5 fills 20 px.
            int startWidth = (int) (starWidth * r);

            // 显示填充的星星
            if (startWidth > 0) {
                // A new cropped bitmap of the filled star's left part is created on every draw.
                canvas.drawBitmap(Bitmap.createBitmap(filledStar, 0, 0, startWidth, starHeight), start * step, 0, null);
            }

            // 显示空白的星星
            if (showUnSelect) {
                int emptyStarWidth = starWidth - startWidth;
                if (emptyStarWidth > 0) {
                    // The empty part is cropped from the same column where the filled part ends,
                    // so the two halves join into one star.
                    canvas.drawBitmap(Bitmap.createBitmap(emptyStar, startWidth, 0, emptyStarWidth, starHeight), start * step + startWidth, 0, null);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (emptyStar != null) {
            // E.g. 5 stars of 40 px with 8 px spacing give 200 + 32 = 232 px, which is then fitted
            // to the parent's measure spec.
            int width = starWidth * numStars + (numStars - 1) * space;
            int height = starHeight;

            width = resolveSizeAndState(width, widthMeasureSpec, 0);
            height = resolveSizeAndState(height, heightMeasureSpec, 0);
            setMeasuredDimension(width, height);
        }
    }

    public void setNumStars(int numStars) {
        // Only redraws; the measured width is recomputed on the next measure pass.
        this.numStars = numStars;
        this.invalidate();
    }

    public void setRating(float value) {
        updateRating(value, false);
    }

    public void setSpace(int space) {
        this.space = space;
        invalidate();
    }
}
