package e3;

import k3.g;

/**
 * Stands in for MPAndroidChart's x-axis label formatter under its R8 name (not served): the label
 * drawn under the x index for its x value.
 */
public interface e {
    CharSequence a(String value, int index, g viewPortHandler);
}
