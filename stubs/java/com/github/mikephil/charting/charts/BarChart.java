package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stands in for MPAndroidChart's BarChart (the chart library is not served), with the members the
 * app calls. It draws plainly: the grid background, the left axis'
 * labels and grid lines from its min to its max, one bar per entry in its x slot (coloured by the
 * data set, grown by the animation), the values above the bars and the x labels below them, both
 * through their formatters (spans such as images are drawn). Without data it shows the no-data text.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String noDataText = "No chart data available.";
    private String description = "";
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private int gridBackgroundColor = 0xfff0f0f0;
    private boolean scaleYEnabled = true;
    private float extraBottomOffset;
    private float progress = 1f;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Sets the chart up; called once from the constructor. */
    public void init() {
        axisRight.setDrawLabels(false);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Grows the bars from the bottom over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawBarShadow(boolean draw) {
        drawBarShadow = draw;
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float maxValue() {
        if (axisLeft.axisMax != null) {
            return axisLeft.axisMax;
        }
        float max = axisLeft.axisMin + 1;
        for (BarDataSet set : data.dataSets) {
            for (BarEntry entry : set.entries) {
                max = Math.max(max, entry.getVal());
            }
        }
        return max;
    }

    private void drawText(Canvas canvas, CharSequence text, float centerX, float top, float size, int color) {
        textPaint.setTextSize(dp(size));
        textPaint.setColor(color);
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)) + 1;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).build();
        canvas.save();
        canvas.translate(centerX - width / 2f, top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.dataSets.isEmpty()) {
            drawText(canvas, noDataText, getWidth() / 2f, getHeight() / 2f, 12f, 0xff808080);
            return;
        }
        float labelWidth = axisLeft.drawLabels ? dp(36) : dp(8);
        float left = getPaddingLeft() + labelWidth;
        float top = getPaddingTop() + dp(16);
        float right = getWidth() - getPaddingRight() - dp(8);
        float bottom = getHeight() - getPaddingBottom() - dp(xAxis.textSize + 8 + extraBottomOffset);
        viewPort.set(left, top, right, bottom);
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        float min = axisLeft.axisMin;
        float max = maxValue();
        float range = Math.max(max - min, 1e-6f);
        paint.setStrokeWidth(dp(1));
        for (int i = 0; i < axisLeft.labelCount; i++) {
            float value = min + range * i / (axisLeft.labelCount - 1);
            float y = bottom - (bottom - top) * (value - min) / range;
            if (axisLeft.drawGridLines) {
                paint.setColor(axisLeft.gridColor);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.drawLabels) {
                drawText(canvas, axisLeft.valueFormatter.getFormattedValue(value, axisLeft), left - labelWidth / 2f,
                        y - dp(axisLeft.textSize) / 2f, axisLeft.textSize, axisLeft.textColor);
            }
        }
        paint.setColor(xAxis.axisLineColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (axisLeft.drawAxisLine) {
            paint.setColor(axisLeft.axisLineColor);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        int slots = data.xVals.size();
        for (BarDataSet set : data.dataSets) {
            slots = Math.max(slots, set.entries.size());
        }
        float slot = (right - left) / Math.max(slots, 1);
        for (int s = 0; s < data.dataSets.size(); s++) {
            BarDataSet set = data.dataSets.get(s);
            float barWidth = slot * (1 - set.barSpacePercent / 100f);
            for (int i = 0; i < set.entries.size(); i++) {
                BarEntry entry = set.entries.get(i);
                float centerX = left + slot * (entry.getXIndex() + 0.5f);
                float barTop = bottom - (bottom - top) * (entry.getVal() - min) / range * progress;
                if (drawBarShadow) {
                    paint.setColor(0x10000000);
                    canvas.drawRect(centerX - barWidth / 2, top, centerX + barWidth / 2, bottom, paint);
                }
                paint.setColor(set.colorAt(set.colors, i, 0xff3098d8));
                canvas.drawRect(centerX - barWidth / 2, barTop, centerX + barWidth / 2, bottom, paint);
                if (set.drawValues) {
                    String text = set.valueFormatter == null ? String.valueOf(entry.getVal())
                            : set.valueFormatter.getFormattedValue(entry.getVal(), entry, s, viewPort);
                    drawText(canvas, text, centerX, barTop - dp(set.valueTextSize + 4), set.valueTextSize,
                            set.colorAt(set.valueTextColors, i, 0xff000000));
                }
            }
        }
        for (int i = 0; i < data.xVals.size(); i++) {
            String value = data.xVals.get(i);
            CharSequence label = xAxis.valueFormatter == null ? value : xAxis.valueFormatter.getXValue(value, i, viewPort);
            drawText(canvas, label, left + slot * (i + 0.5f), bottom + dp(4), xAxis.textSize, xAxis.textColor);
        }
        if (description != null && !description.isEmpty()) {
            drawText(canvas, description, right - dp(40), bottom - dp(14), 10f, 0xff808080);
        }
    }
}
