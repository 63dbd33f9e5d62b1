package com.melsanor.support.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager: one dot per page (at most maxCount when set), the selected one
 * filled in the accent colour, the others grey.
 */
public class CircleIndicator extends View {

    public int count;
    public int selected;
    public int maxCount;
    private int realCount;
    public final float radius;
    public final float gap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int selectedColor = 0xFF1A73E8;
    public int normalColor = 0x33000000;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        setCount(realCount, selected);
    }

    /** Shows count dots (capped at maxCount when set) with the given one selected. */
    public void setCount(int count, int selected) {
        this.realCount = count;
        this.count = maxCount > 0 ? Math.min(count, maxCount) : count;
        this.selected = selected;
        requestLayout();
        invalidate();
    }

    public void select(int position) {
        selected = position;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        select(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * radius * 2 + Math.max(0, count - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
