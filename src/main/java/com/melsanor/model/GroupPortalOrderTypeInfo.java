package com.melsanor.model;

import java.io.Serializable;

/** A course as a portal's ordering lists it; GroupPortalConfigInfo.setConfigInfo takes its entry from it. */
public class GroupPortalOrderTypeInfo implements Serializable {
    public String group_id;
    public String group_title;
    public String group_url;
    public String show_pic;
    public int session_num;
    public int participate;
    public String group_share_qrc;
}
