package com.melsanor.model.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The card of a universal message: title, content, picture (an icon when is_icon is 1) and the
 * links it opens (app_url in the app, url on the web).
 */
public class UniversalMessageInfoCardInfo implements Serializable {
    @SerializedName("title")
    public UniversalMessageInfoText title;
    @SerializedName("content")
    public UniversalMessageInfoText content;
    @SerializedName("img")
    public String img;
    @SerializedName("is_icon")
    public int isIcon;
    @SerializedName("url")
    public String url;
    @SerializedName("app_url")
    public String appUrl;

    public UniversalMessageInfoText getTitle() {
        return title;
    }

    public UniversalMessageInfoText getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public boolean isIcon() {
        return isIcon == 1;
    }

    public String getUrl() {
        return url;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
