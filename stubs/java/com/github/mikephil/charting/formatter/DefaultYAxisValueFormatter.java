package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stands in for MPAndroidChart's DefaultYAxisValueFormatter (not served):
 * the value with the given number of decimal digits.
 */
public class DefaultYAxisValueFormatter {
    private final int digits;

    public DefaultYAxisValueFormatter(int digits) {
        this.digits = digits;
    }

    public CharSequence getFormattedValue(float value, YAxis yAxis) {
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
