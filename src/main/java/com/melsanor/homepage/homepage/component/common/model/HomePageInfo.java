package com.melsanor.homepage.homepage.component.common.model;

import androidx.annotation.Keep;

import com.component.homepage.bean.HomePageLearningState;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * HomePage 基础信息
 */
@Keep
public class HomePageInfo extends HomePageLearningState implements Serializable {

    /**
     * obj_type values are matched exactly and case-sensitively. A null objType makes every is*
     * check false.
     */
    private static final String OBJ_TYPE_GROUP = "group"; //表示 模块组
    private static final String OBJ_TYPE_ELEMENT = "session"; //表示 元素
    private static final String OBJ_TYPE_STUDY_PROGRAM = "program";//表示 学习项目

    /**
     * Compared with type, and only counts when obj_type is group (see isUdemy).
     */
    private static final int GROUP_TYPE_UDEMY = 4; //表示 Udemy

    @SerializedName("obj_id")
    public String objId; //项目的 ID

    @SerializedName("head_img")
    public String headImg; //项目的 封面

    @SerializedName("access_code")
    public String accessCode; //项目的 接入码

    @SerializedName("obj_type")
    public String objType; //项目的 类型。

    @SerializedName("type")
    public int type; //项目的 类型子项。

    @SerializedName("group_id")
    public String groupId; //项目的 模块组 ID。

    public String title;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("group_num")
    public String groupNum;

    @SerializedName("module_num")
    public String moduleNum;

    @SerializedName("session_num")
    public String sessionNum;

    @SerializedName("participate_num")
    public String participateNum;

    @SerializedName("share_card_view")
    public String shareCardView;

    public String lock; //是否锁定

    @SerializedName("open_module")
    public int openModule;

    /**
     * 项目封面
     */
    @SerializedName("pic_url")
    public String picUrl;

    /**
     * 分享二维码
     */
    @SerializedName("share_qrc")
    public String shareQrc;

    @SerializedName("obj_info")
    public HomePageInfoObjInfo objectInfo;

    public boolean isElement() {
        return OBJ_TYPE_ELEMENT.equals(objType);
    }

    public boolean isUdemy() {
        return isGroup() && type == GROUP_TYPE_UDEMY;
    }

    public boolean isGroup() {
        return OBJ_TYPE_GROUP.equals(objType);
    }

    public boolean isStudyProgram() {
        return OBJ_TYPE_STUDY_PROGRAM.equals(objType);
    }

    public boolean isLocked() {
        // Only the exact string "1" counts as locked. Null, "0" or any other value reads as
        // unlocked.
        return "1".equals(lock);
    }

    /**
     * What the item stands for when it is a session or course inside another object: its element
     * type and participant count, both as the server's text.
     */
    @Keep
    public static class HomePageInfoObjInfo implements Serializable {
        public String type;
        @SerializedName("participate_num")
        public String participateNum;
    }
}
