package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stands in for MPAndroidChart's BarDataSet (not served): the bars, one colour
 * per bar (repeated when fewer), the value labels' colours, size, formatter and whether they are
 * drawn, and the share of each slot left empty beside the bar (percent).
 */
public class BarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public List<Integer> valueTextColors = new ArrayList<>();
    public float valueTextSize = 12f;
    public ValueFormatter valueFormatter;
    public boolean drawValues = true;
    public float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** The bars' colours. */
    public void setColors(List colors) {
        this.colors = new ArrayList<>(colors);
    }

    /** The value labels' colours. */
    public void setValueTextColors(List colors) {
        this.valueTextColors = new ArrayList<>(colors);
    }

    /** The value labels' text size in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** Whether values are drawn above the bars. */
    public void setDrawValues(boolean draw) {
        this.drawValues = draw;
    }

    /** The share (percent) of each bar's slot left empty. */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    public int colorAt(List<Integer> list, int index, int fallback) {
        return list.isEmpty() ? fallback : list.get(index % list.size());
    }
}
