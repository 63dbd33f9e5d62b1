package com.melsanor.model.msg;

import com.google.gson.annotations.SerializedName;

/**
 * msg_info of every message type that is neither universal nor a department notice: the shared
 * fields plus the title, text, picture and link of the message.
 */
public class NormalMessageInfo extends MessageInfo {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("img")
    public String img;
    @SerializedName("url")
    public String url;
}
