package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's axis base (the chart library is not served), with the members the
 * app calls: the axis line, grid and label colours, whether grid lines are
 * drawn, and the label text size (dp).
 */
public class AxisBase {
    public int axisLineColor = 0xff808080;
    public int gridColor = 0xffd0d0d0;
    public int textColor = 0xff000000;
    public boolean drawGridLines = true;
    public float textSize = 10f;

    /** The axis line's colour. */
    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    /** The grid lines' colour. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /** The labels' colour. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Whether grid lines are drawn. */
    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    /** The labels' text size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }
}
