package com.melsanor.model.msg;

import com.google.gson.annotations.SerializedName;

/**
 * msg_info of the universal messages (types 10000-10004): the server describes the whole row, its
 * title, content, picture, card, button, footer and the links a tap opens.
 */
public class UniversalMessageInfo extends MessageInfo {
    @SerializedName("title")
    public UniversalMessageInfoText title;
    @SerializedName("content")
    public UniversalMessageInfoText content;
    @SerializedName("img")
    public String img;
    @SerializedName("url")
    public String url;
    @SerializedName("app_url")
    public String appUrl;
    @SerializedName("card_info")
    public UniversalMessageInfoCardInfo cardInfo;
    @SerializedName("btn_info")
    public UniversalMessageInfoBtnInfo btnInfo;
    @SerializedName("footer_info")
    public UniversalMessageInfoFooter footerInfo;

    public UniversalMessageInfoText getTitle() {
        return title;
    }

    public UniversalMessageInfoText getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public UniversalMessageInfoCardInfo getCardInfo() {
        return cardInfo;
    }

    public UniversalMessageInfoBtnInfo getBtnInfo() {
        return btnInfo;
    }
}
