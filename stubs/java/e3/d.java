package e3;

import com.github.mikephil.charting.data.Entry;

import k3.g;

/**
 * Stands in for MPAndroidChart's value formatter under its R8 name (not served): the text drawn
 * above a bar for its value.
 */
public interface d {
    String a(float value, Entry entry, int dataSetIndex, g viewPortHandler);
}
