package com.component.homepage.fragment.bean.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One tab of the hot-session module ("1", "2", ...) with its sessions. */
public class HomeSessionsInfo implements Serializable {
    @SerializedName("session_category")
    public String sessionCategory;
    @SerializedName("session_list")
    public List<HotSessionInfo> sessionInfos;
}
