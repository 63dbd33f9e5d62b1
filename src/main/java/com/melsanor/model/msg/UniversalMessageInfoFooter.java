package com.melsanor.model.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The footer line of a universal message: text, its colour and an image url.
 */
public class UniversalMessageInfoFooter implements Serializable {
    @SerializedName("text")
    public String text;
    @SerializedName("color")
    public String color;
    @SerializedName("url")
    public String url;
}
