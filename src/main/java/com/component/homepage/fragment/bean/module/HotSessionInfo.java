package com.component.homepage.fragment.bean.module;

import com.component.homepage.bean.HomePageLearningState;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A session in the hot lists: its element type (the icon), the course it belongs to, and
 * sessionCategory, the tab ("1", "2", ...) of the hot-session module it is shown under.
 */
public class HotSessionInfo extends HomePageLearningState implements Serializable {
    public String id;
    public String title;
    public int type;
    @SerializedName("participate_num")
    public String participateNum;
    @SerializedName("session_category")
    public String sessionCategory;
    @SerializedName("group_info")
    public HotGroupInfo groupInfo;
    @SerializedName("share_url")
    public String shareUrl;
    public String url;
}
