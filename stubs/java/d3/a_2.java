package d3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for MPAndroidChart's BarData under its R8 name (not served): the x values (one label
 * per x index) and the bar data sets; u switches the touch highlight.
 */
public class a_2 {
    public final List<String> xVals;
    public final List<b_2> dataSets;
    public boolean highlightEnabled = true;

    public a_2(List<String> xVals, List<b_2> dataSets) {
        this.xVals = xVals == null ? new ArrayList<>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public void u(boolean enabled) {
        highlightEnabled = enabled;
    }
}
