package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;

/**
 * Stands in for MPAndroidChart's YAxis (not served): whether labels and the axis line are drawn,
 * the axis range (min, max; max from the data when not set), the label count and formatter.
 */
public class YAxis extends AxisBase {
    public boolean drawLabels = true;
    public boolean drawAxisLine = true;
    public float axisMin = 0f;
    public Float axisMax;
    public int labelCount = 6;
    public DefaultYAxisValueFormatter valueFormatter = new DefaultYAxisValueFormatter(0);

    /** Whether labels are drawn. */
    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    /** Whether the axis line is drawn. */
    public void U(boolean draw) {
        drawAxisLine = draw;
    }

    /** The axis minimum. */
    public void setAxisMinValue(float min) {
        axisMin = min;
    }

    /** The axis maximum. */
    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    /** The number of labels, spread evenly from min to max. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public void setValueFormatter(DefaultYAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
