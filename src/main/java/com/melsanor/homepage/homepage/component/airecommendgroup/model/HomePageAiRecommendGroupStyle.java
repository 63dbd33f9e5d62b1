package com.melsanor.homepage.homepage.component.airecommendgroup.model;

import com.melsanor.homepage.homepage.model.HomePageStyle;

import java.io.Serializable;

/**
 * The module style's settings this section reads, copied once when the section is built: its
 * title and colours, what it shows (obj_id, program_id, the module type as objType) and how
 * (show_type, show_num), and its share link.
 */
public class HomePageAiRecommendGroupStyle implements Serializable {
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

    public HomePageAiRecommendGroupStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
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
