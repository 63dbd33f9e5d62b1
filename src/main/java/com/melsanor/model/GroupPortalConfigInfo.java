/*
 * Holds one portal course entry for display. It is filled either from configuration fields or by
 * copying a GroupPortalOrderTypeInfo through setConfigInfo. The title prefers group_title and
 * falls back to title. The picture address is passed through ImageUrlRules before use.
 */
package com.melsanor.model;

import android.text.TextUtils;

import imageload.ImageUrlRules;

import java.util.List;

import portal.PortalConfigBase;

/**
 * 门户课程入口 for course
 */
public class GroupPortalConfigInfo extends PortalConfigBase {
    public String portalconfig_id;
    public String group_type;
    public String show_type;
    public String show_index;
    private String title;
    public String pic_url;
    public String shareUrl;
    public String obj_type;
    public String obj_id;
    private String group_title;
    public int session_count;
    public int participate;
    public List<Object> group_list;
    public String program_share_url;
    public String shareQrc;
    public String is_show;
    public String is_deleted;
    public String getTitle() {
        // An empty or null group_title falls back to title.
        if (TextUtils.isEmpty(group_title)) {
            return title;
        } else {
            return group_title;
        }
    }

    public String getPicUrl() {
        return ImageUrlRules.appendWidthOrDp(pic_url,false);
    }

    public void setConfigInfo(GroupPortalOrderTypeInfo groupInfo) {
        // A null source leaves every field unchanged. Otherwise both title fields receive the same
        // group_title.
        if (groupInfo != null) {
            obj_id = groupInfo.group_id;
            title = groupInfo.group_title;
            group_title = groupInfo.group_title;
            shareUrl = groupInfo.group_url;
            pic_url = groupInfo.show_pic;
            session_count = groupInfo.session_num;
            participate = groupInfo.participate;
            shareQrc = groupInfo.group_share_qrc;
        }
    }

}
