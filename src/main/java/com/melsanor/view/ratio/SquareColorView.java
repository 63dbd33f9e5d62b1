/*
 * Draws a filled or outlined rectangle in one colour inside the view's padding, on top of whatever
 * the image view itself draws. The colour, fill mode and stroke width come from the
 * SquareColorView styleable attributes, defaulting to white, filled and 2dp. They are copied into
 * the paint once, at construction.
 */
package com.melsanor.view.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melsanor.R;

import app.util.screen.DensityUtils;

public class SquareColorView extends AppCompatImageView {
    public int color;
    public boolean solid;
    public float strokeWidth;
    public Paint paint;

    public SquareColorView(Context context) {
        super(context);
        // The paint must exist before init, because init configures it.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, null);
    }

    public SquareColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }

    public SquareColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareColorView);
        try {
            color = typedArray.getColor(R.styleable.SquareColorView_color, Color.WHITE);
            solid = typedArray.getBoolean(R.styleable.SquareColorView_solid, true);
            strokeWidth = typedArray.getDimension(R.styleable.SquareColorView_strokeWidth, DensityUtils.dpToPx(context, 2.0F));
        } finally {
            typedArray.recycle();
        }
        paint.setColor(color);
        paint.setStyle(solid ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outlines are inset by half the stroke width so the stroke, which is centred on the
        // rectangle edge, stays inside the view. A strokeWidth of 6px gives l = 6 and an inset of
        // 3; filled rectangles get no inset.
        int l = (int) (solid ? 0 : strokeWidth + 0.5);
        int sPadding = l/ 2;

        canvas.drawRect(
                sPadding + getPaddingStart(),
                sPadding + getPaddingTop(),
                getWidth() - getPaddingEnd() - sPadding,
                getHeight() - getPaddingBottom() - sPadding,
                paint);
    }
}
