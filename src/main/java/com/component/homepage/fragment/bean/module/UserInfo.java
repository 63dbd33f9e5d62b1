package com.component.homepage.fragment.bean.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The author of a hot comment; an empty id is an anonymous author. */
public class UserInfo implements Serializable {
    public String id;
    @SerializedName("user_name")
    public String userName;
    public String avatar;
    public int role;
    @SerializedName("user_level")
    public String userLevel;
    @SerializedName("show_user_level")
    public String showUserLevel;
    @SerializedName("user_medal")
    public UserMedal userMedal;
}
