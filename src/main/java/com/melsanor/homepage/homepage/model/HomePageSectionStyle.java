package com.melsanor.homepage.homepage.model;

import java.io.Serializable;

/**
 * The module style's settings that the AI recommendation, program and recommend sections read,
 * copied once when the section is built: its title and colours, what it shows (obj_id,
 * program_id, the module type as objType) and how (show_type, show_num), and its share link.
 */
public class HomePageSectionStyle implements Serializable {
    public final String id;
    public final String title;
    public final int objType;
    public final String objId;
    public final String programId;
    public final String shareUrl;
    public final int showType;
    public final int showNum;
    public final String titleColor;
    public final String contentColor;
    public final String bgColor;
    public final String btnColor;

    public HomePageSectionStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        id = moduleStyle.id;
        title = moduleStyle.title;
        objType = moduleStyle.type;
        objId = moduleStyle.objId;
        programId = moduleStyle.programId;
        shareUrl = moduleStyle.shareUrl;
        showType = moduleStyle.showType;
        showNum = moduleStyle.showNum;
        titleColor = moduleStyle.titleColor;
        contentColor = moduleStyle.contentColor;
        bgColor = moduleStyle.bgColor;
        btnColor = moduleStyle.btnColor;
    }
}
