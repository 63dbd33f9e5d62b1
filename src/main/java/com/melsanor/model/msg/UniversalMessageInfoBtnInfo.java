package com.melsanor.model.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The button of a universal message: its text and the links it opens (app_url in the app, url on
 * the web).
 */
public class UniversalMessageInfoBtnInfo implements Serializable {
    @SerializedName("text")
    public String text;
    @SerializedName("url")
    public String url;
    @SerializedName("app_url")
    public String appUrl;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
