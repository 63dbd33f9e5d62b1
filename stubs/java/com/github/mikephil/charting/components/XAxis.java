package com.github.mikephil.charting.components;

import e3.e;

/**
 * Stands in for MPAndroidChart's XAxis (not served): where the labels go (this stand-in draws them
 * below the bars) and the label formatter.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxisPosition position = XAxisPosition.TOP;
    public e valueFormatter;

    public void F(XAxisPosition position) {
        this.position = position;
    }

    public void H(e formatter) {
        this.valueFormatter = formatter;
    }
}
