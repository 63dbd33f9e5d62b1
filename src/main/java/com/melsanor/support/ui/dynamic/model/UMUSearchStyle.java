package com.melsanor.support.ui.dynamic.model;

/**
 * Style of UMUSearch in the dynamic theme; colours are "#AARRGGBB" or a theme colour name, sizes in sp.
 */
public class UMUSearchStyle {
    public String textColor;
    public float fontSize;
    public String placeholderTextColor;
    public String tintColor;
}
