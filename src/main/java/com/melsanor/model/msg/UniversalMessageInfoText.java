package com.melsanor.model.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A text of a universal message (title, content, card title...): the words and the colours the
 * server asks for them.
 */
public class UniversalMessageInfoText implements Serializable {
    @SerializedName("text")
    public String text;
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("background_color")
    public String backgroundColor;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
