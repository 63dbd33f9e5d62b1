/*
 * Holds course open and close times and an access permission value, read from their JSON keys by
 * Gson, and can be copied with clone.
 */
package app.access;

import com.google.gson.annotations.SerializedName;

/**
 * 概述：开课类的信息
 */
public class OpenAccessInfo implements Cloneable {

    /**
     * 开课和闭课时机
     */
    @SerializedName("open_time")
    public long openTime;
    @SerializedName("close_time")
    public long closeTime;

    /**
     * 开放权限
     */
    @SerializedName("open_access_permission")
    public int openAccessPermission;

    @Override
    public OpenAccessInfo clone() throws CloneNotSupportedException {
        // All three fields are primitives, so the copy from Object.clone shares no state with the
        // source.
        return (OpenAccessInfo) super.clone();
    }
}
