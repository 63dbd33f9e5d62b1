package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for MPAndroidChart's BarData (not served): the x values (one label
 * per x index) and the bar data sets; setHighlightEnabled switches the touch highlight.
 */
public class BarData {
    public final List<String> xVals;
    public final List<BarDataSet> dataSets;
    public boolean highlightEnabled = true;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }
}
