package com.github.mikephil.charting.data;

/**
 * Stands in for MPAndroidChart's BarEntry (the chart library is not served): one bar's value at an
 * x index.
 */
public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
