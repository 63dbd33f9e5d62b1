package com.component.homepage.fragment.bean.module;

import com.component.homepage.bean.HomePageLearningState;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A course ("group") in the hot lists and in the category page's course modules; counts arrive as
 * text.
 */
public class HotGroupInfo extends HomePageLearningState implements Serializable {
    public String id;
    public String title;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("participate_num")
    public String participateNum;
    @SerializedName("session_num")
    public String sessionNum;
    @SerializedName("share_url")
    public String shareUrl;
    public String url;
    @SerializedName("user_name")
    public String userName;
}
