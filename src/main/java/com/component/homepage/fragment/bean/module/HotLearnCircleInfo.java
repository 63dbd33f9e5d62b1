package com.component.homepage.fragment.bean.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A learning circle in the hot lists: its cover, counts of members, topics and unread topics, and
 * the time (seconds) it was last updated, all as text.
 */
public class HotLearnCircleInfo implements Serializable {
    public String id;
    public String title;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("member_all_count")
    public String memberAllCount;
    @SerializedName("topic_all_count")
    public String topicAllCount;
    @SerializedName("topic_unread_count")
    public String topicUnreadCount;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("share_url")
    public String shareUrl;
    public String url;
}
