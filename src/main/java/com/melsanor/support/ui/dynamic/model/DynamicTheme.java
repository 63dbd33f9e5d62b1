package com.melsanor.support.ui.dynamic.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app's dynamic theme, read with Gson from the theme JSON (DynamicThemeStore): named colours, which
 * the styles refer to by name, and the widget styles.
 */
public class DynamicTheme {
    public String cyellow1;
    public String cyellow2;
    public String cblue;
    public String cred;
    public String c22;
    public String c66;
    public String c99;
    public String ccc;
    public String cff;
    public String ce0;
    public String cee;
    public String cf5;
    public String cfc;

    @SerializedName("UMUSearch")
    public UMUSearchStyle umuSearchStyle;

    @SerializedName("UMUInputBox")
    public UMUInputBoxStyle umuInputBoxStyle;

    @SerializedName("UMUDialog")
    public UMUDialogStyle umuDialogStyle;
}
