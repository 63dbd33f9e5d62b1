package com.component.homepage.fragment.bean.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A hot comment: who wrote it, when (seconds, as text), its text, the like/dislike/reply counts
 * and the session and course it was written under.
 */
public class HotCommentInfo implements Serializable {
    public String id;
    public String content;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("like_num")
    public String likeNum;
    @SerializedName("unlike_num")
    public String unlikeNum;
    @SerializedName("reply_num")
    public String replyNum;
    @SerializedName("user_info")
    public UserInfo userInfo;
    @SerializedName("group_info")
    public HotGroupInfo groupInfo;
    @SerializedName("session_title")
    public String sessionTitle;
    @SerializedName("share_url")
    public String shareUrl;
    public String url;
}
