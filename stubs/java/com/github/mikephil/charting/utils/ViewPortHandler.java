package com.github.mikephil.charting.utils;

/**
 * Stands in for MPAndroidChart's ViewPortHandler (the chart library is not served): the
 * chart's content area, which formatters are handed.
 */
public class ViewPortHandler {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
