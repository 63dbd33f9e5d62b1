/*
 * Draws a ring with a progress arc over it and, in stroke style, a centred percentage string. The
 * constructor reads colours, sizes, max and style from XML attributes, falling back to defaults.
 * onDraw resets stroke, colour and size on the one shared Paint at each step of every pass. The
 * arc length comes from progress relative to max, while the text shown is whatever setPercent last
 * gave, independent of progress.
 */
package com.melsanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melsanor.R;

public class RoundProgressBar extends View {
    public int max;
    public float progress;
    public boolean textIsDisplayable;
    public int circleColor;
    public int circleProgressColor;
    public int textColor;
    public float textSize;
    public float roundWidth;
    /**
     * 0 draws an open arc and allows the text, 1 draws a filled wedge with no text, and any other
     * value draws only the ring.
     */
    public int style;

    public Paint paint = new Paint();

    public RoundProgressBar(Context context) {
        this(context,null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        mTypedArray.recycle();
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized float getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public String percentText;

    public void setPercent(String percent){
        this.percentText = percent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if(width == 0) return;
        int centre = width /2;
        // The ring is centred at (width/2, width/2) and inset by half the stroke so the stroke
        // stays inside the view. For example, width 200 and stroke 10 give centre 100 and radius
        // 95.
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);
        Log.e("log", centre + "");
        // Width 0 gives hairline strokes for the text; roundWidth is restored before the arc.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        if (TextUtils.isEmpty(percentText)){
            // The default is written back to the field, so it persists until setPercent supplies
            // text.
            percentText = 0 + "%";
        }
        // 0 为描边样式，1 为填充样式
        if (textIsDisplayable && style == 0) {
            float textWidth = paint.measureText(percentText);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            paint.setStyle(Paint.Style.FILL);
            // The paint's default alignment is left, so half the text width is taken off x. The
            // baseline moves by half of ascent plus descent to centre the glyphs vertically.
            canvas.drawText(percentText, centre - textWidth / 2, centre - (fontMetricsInt.descent + fontMetricsInt.ascent) / 2, paint);
        }
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleProgressColor);
        final float left = centre - radius;
        final float right = centre + radius;
        RectF oval = new RectF(left,left,right,right);
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The arc starts at 0 degrees (3 o'clock) and sweeps clockwise. For example,
                // progress 25 of max 100 gives 90 degrees, and max 0 gives no arc.
                float sweepAngle = max != 0 ? progress * 360 / max : 0;
                canvas.drawArc(oval, 0, sweepAngle, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true closes the arc into a pie slice; the slice is skipped at zero
                // progress.
                if (progress != 0) {
                    float angleFill = max != 0 ? progress * 360 / max : 0;
                    canvas.drawArc(oval, 0, angleFill, true, paint);
                }
                break;
            default:break;
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public synchronized void setMax(int max) {
        // Negative values become 0; progress is not re-clamped against the new max here.
        this.max = max < 0 ? 0 : max;
    }

    public synchronized void setProgress(float progress) {
        // Clamps into [0, max] before storing and redrawing. For example, 150 with max 100 stores
        // 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    public void setRoundWidth(float roundWidth) {
        // The colour, width and size setters only store the value, which shows at the next draw.
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
