package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's Legend (not served); this stand-in draws no legend, it only keeps
 * whether one is wanted.
 */
public class Legend {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
