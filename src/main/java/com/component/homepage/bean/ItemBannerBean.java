package com.component.homepage.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One slide of a category page's carousel: its image url, title and the page it links to. */
public class ItemBannerBean implements Serializable {
    public String id;
    public String title;
    public String url;
    @SerializedName("link_url")
    public String linkUrl;
}
