package com.melsanor.support.ui.dynamic.model;

import java.util.List;

/**
 * Dialog style of the dynamic theme: title and message text, and the two action buttons (positive first).
 */
public class UMUDialogStyle {
    public TextStyle dialogTitle;
    public TextStyle dialogContent;
    public List<DialogActionStyle> dialogAction;
    public int dialogClose;

    /** Colour ("#AARRGGBB" or a theme colour name) and size in sp. */
    public static class TextStyle {
        public String textColor;
        public float fontSize;
    }
}
