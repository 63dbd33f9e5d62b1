/*
 * Common bean for group, session and program items: obj_type picks the kind, lock gives the locked
 * state, and head_img is the picture passed through ImageUrlRules.
 */
package com.component.homepage.bean;

import cellbinder.CellModelBinder;

import imageload.ImageUrlRules;

import java.io.Serializable;

import source.ItemDataSource;

/**
 * 项目/活动/热点通用bean
 */
public class ItemActionBean extends ItemNumBean implements Serializable {

    /**
     * 数据类型
     * group,session,program
     */
    public String obj_type;
    public String obj_id;
    public String title;
    /**
     * 是否开启锁定
     */
    public String lock;
    public String head_img;
    /**
     * 分享图
     */
    public String share_qrc;
    /**
     * 分享连接
     */
    public String share_url;
    /**
     * 分享卡片
     */
    public String share_card_view;
    public String group_id;
    public String access_code;

    public String is_outer;

    /**
     * 跳转地址,用于专包活动 跳转
     */
    public String outer_url;


    /**
     * These type checks compare a literal against obj_type, so a null obj_type just yields false.
     * isLocked is true only for the exact string "1".
     */
    public boolean isGroup() {
        return "group".equals(obj_type);
    }
    // 是专包项目
    public boolean isStudyProgram(){return "program".equals(obj_type);}
    //是会话
    public boolean isSession(){return "session".equals(obj_type);};
    //是上锁状态吗
    public boolean isLocked() {return "1".equals(lock);}

    public String getShowPic() {
        return ImageUrlRules.appendWidthOrDp(head_img, false);
    }

    @Override
    public void toData(Object value) {
        // CellModelBinder handles the bound value. toData(null) then resolves to the more specific
        // toData(ItemDataSource) overload, which dispatches to any subclass override.
        CellModelBinder.bind(value);
        toData(null);
    }

    public String getBeanType() {
        // Returns the runtime class name, so a subclass such as ItemFastBean reports its own name.
        return getClass().getName();
    }

    @Override
    public void toData(ItemDataSource source) {
        super.toData(source);
    }
}
