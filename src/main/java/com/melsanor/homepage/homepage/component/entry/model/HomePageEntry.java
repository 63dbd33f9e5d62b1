package com.melsanor.homepage.homepage.component.entry.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One shortcut of the home page's entry module (the module style's obj_info.content): its kind
 * (item_type: 1 tasks with their unread count, 26 and 10001 with a "new" dot, ...), title, icon and
 * the page it opens.
 */
@Keep
public class HomePageEntry implements Serializable {
    @SerializedName("item_type")
    public int itemType;
    public String title;
    public String icon;
    public String jump;
}
