package d3;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import e3.d;

/**
 * Stands in for MPAndroidChart's BarDataSet under its R8 name (not served): the bars, one colour
 * per bar (repeated when fewer), the value labels' colours, size, formatter and whether they are
 * drawn, and the share of each slot left empty beside the bar (percent).
 */
public class b_2 {
    public final List<BarEntry> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public List<Integer> valueTextColors = new ArrayList<>();
    public float valueTextSize = 12f;
    public d valueFormatter;
    public boolean drawValues = true;
    public float barSpacePercent = 15f;

    public b_2(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** The bars' colours. */
    public void z(List colors) {
        this.colors = new ArrayList<>(colors);
    }

    /** The value labels' colours. */
    public void B(List colors) {
        this.valueTextColors = new ArrayList<>(colors);
    }

    /** The value labels' text size in dp. */
    public void C(float size) {
        this.valueTextSize = size;
    }

    public void m(d formatter) {
        this.valueFormatter = formatter;
    }

    /** Whether values are drawn above the bars. */
    public void A(boolean draw) {
        this.drawValues = draw;
    }

    /** The share (percent) of each bar's slot left empty. */
    public void I(float percent) {
        this.barSpacePercent = percent;
    }

    public int colorAt(List<Integer> list, int index, int fallback) {
        return list.isEmpty() ? fallback : list.get(index % list.size());
    }
}
