package com.melsanor.support.ui.dynamic.model;

/**
 * Style of a dialog button in the dynamic theme; colours are "#AARRGGBB" or theme colour names, sizes in dp
 * (text in sp).
 */
public class DialogActionStyle {
    public String textColor;
    public float fontSize;
    public String backgroundColor;
    public String selectBackgroundColor;
    public String disabledBackgroundColor;
    public float borderWidth;
    public String borderColor;
    public float cornerRadius;
}
