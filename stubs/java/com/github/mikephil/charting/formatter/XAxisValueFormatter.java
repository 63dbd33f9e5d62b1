package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stands in for MPAndroidChart's XAxisValueFormatter (not served): the label
 * drawn under the x index for its x value.
 */
public interface XAxisValueFormatter {
    CharSequence getXValue(String value, int index, ViewPortHandler viewPortHandler);
}
