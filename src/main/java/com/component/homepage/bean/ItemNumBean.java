/*
 * Base for homepage items that adds count fields kept as strings, plus the toData entry points
 * that subclasses override.
 */
package com.component.homepage.bean;

import cellbinder.CellModelBinder;

import java.io.Serializable;

import source.ItemDataSource;

import base.ItemBaseBean;

public class ItemNumBean extends ItemBaseBean implements Serializable {

    /*"session_num": "活动数",
    "module_num": "模块个数",
    "open_module": "是否有配置场景",*/
    public String session_num;
    public String module_num;
    public String open_module;

    //参与班级数量
    public String group_num;
    //参与人数
    public String participate_num;


    public void toData(Object value) {
        CellModelBinder.bind(value);
        toData(null);
    }

    /**
     * The body is empty. For the shown subclasses, whose overrides call super, the data-source
     * step adds nothing after the binder call.
     */
    public void toData(ItemDataSource source) {
    }
}
