/*
 * Page indicator for a ViewPager that draws a row of dots. The selected page is shown as a rounded
 * bar of lineWidth instead of a dot. Size, colours, count and animation mode come from XML
 * attributes, and the paints are built from them once. setupViewPager registers a listener that
 * feeds updateIndicator: in animated mode this happens on every scroll step, with the fraction
 * shrinking the bar, and otherwise only on page selection. onDraw centres the row and places the
 * dots before and after the bar around it.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CircleLineViewPagerIndicator extends View {
    public int selectedColor;
    public int defaultColor;
    public float radius;
    public float gap;
    public float lineWidth;
    public int count;
    public boolean animated;

    public Paint selectedPaint;
    public Paint defaultPaint;

    public int selectedIndex;
    public float scrollOffset;

    public CircleLineViewPagerIndicator(Context context) {
        this(context, null);
    }

    public CircleLineViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Both paints use FILL, so the stroke width has no effect on the shapes drawn.
     */
    public final void initPaints() {
        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStrokeWidth(3);

        defaultPaint = new Paint();
        defaultPaint.setStyle(Paint.Style.FILL);
        defaultPaint.setColor(defaultColor);
        defaultPaint.setAntiAlias(true);
        defaultPaint.setStrokeWidth(3);
    }

    /**
     * Setting both values and invalidating is the only path that moves the bar on screen.
     */
    public void updateIndicator(float positionOffset, int position) {
        selectedIndex = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    public final void readAttributes (Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleLineViewPagerIndicator);
        try {
            selectedColor = ta.getColor(R.styleable.CircleLineViewPagerIndicator_vpi_selected_color, Color.WHITE);
            defaultColor = ta.getColor(R.styleable.CircleLineViewPagerIndicator_vpi_default_color, 0xffcdcdcd);
            // getDimension returns pixels, so the 20f default is 20 px. The gap default equals the
            // radius and the bar width default is one diameter.
            radius = ta.getDimension(R.styleable.CircleLineViewPagerIndicator_vpi_radius, 20f);
            gap = ta.getDimension(R.styleable.CircleLineViewPagerIndicator_vpi_gap, radius);
            lineWidth = ta.getDimension(R.styleable.CircleLineViewPagerIndicator_vpi_line_width, 2 * radius);
            count = ta.getInteger(R.styleable.CircleLineViewPagerIndicator_vpi_num, 0);
            animated = ta.getBoolean(R.styleable.CircleLineViewPagerIndicator_vpi_animation, false);
        } finally {
            ta.recycle();
        }
        initPaints();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count<=0) {
            return;
        }

        // The origin is moved to the view centre so the row can be laid out symmetrically around x
        // = 0.
        canvas.translate(getWidth()/2.0f, getHeight()/2.0f);

        // The row is made of count-1 dots, one bar and count-1 gaps, and starts at minus half of
        // that total width. With count 3, radius 20, gap 20 and bar 40, the width is 80 + 40 + 40
        // = 160, so the row starts at -80.
        float firstPointX = -0.5f*(2*radius*(count-1) + lineWidth + gap*(count-1));

        for (int i=0; i < count; i++) {
            if (i == selectedIndex) {
                float startX = firstPointX + i*(2*radius + gap);
                // The bar shrinks from its right end as the scroll fraction grows; an offset of
                // 0.5 with a 40 px bar leaves 20 px.
                float endX = startX + lineWidth - scrollOffset * lineWidth;
                canvas.drawRoundRect(startX, -radius, endX, radius, radius, radius, selectedPaint);
            } else if (i < selectedIndex) {
                // Dots before the bar sit at their plain slot positions, centred one radius into
                // the slot.
                canvas.drawCircle(firstPointX + radius + i*(2*radius + gap), 0, radius, defaultPaint);
            } else {
                // Dots after the bar are shifted right by lineWidth minus one diameter to make
                // room for the bar. In the example above, with index 0 selected, the dots centre
                // at 0 and 60 and the row ends at 80.
                canvas.drawCircle(firstPointX - radius + lineWidth + i*(2*radius + gap), 0, radius, defaultPaint);
            }

        }
    }

    /**
     * None of these setters invalidate the view, so a change shows only on the next draw.
     */
    public void setGap(float _gap) {
        gap = _gap;
    }

    public void setLineWidth(float _lineWidth) {
        lineWidth = _lineWidth;
    }

    public void setNum(int _num) {
        count = _num;
    }

    public void setRadius(float _radius) {
        radius = _radius;
    }

    /**
     * The modulo maps page positions beyond count back onto the dots; with 3 dots, page 4 selects
     * dot 1. Animated mode follows scroll offsets, while the other mode moves only on selection,
     * with the offset set to 0.
     */
    public void setupViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(CircleLineViewPagerIndicator.this.count > 0 && CircleLineViewPagerIndicator.this.animated) {
                    CircleLineViewPagerIndicator.this.updateIndicator(positionOffset,
                            position % CircleLineViewPagerIndicator.this.count);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (CircleLineViewPagerIndicator.this.count > 0 && !CircleLineViewPagerIndicator.this.animated) {
                    CircleLineViewPagerIndicator.this.updateIndicator(0,
                            position % CircleLineViewPagerIndicator.this.count);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
