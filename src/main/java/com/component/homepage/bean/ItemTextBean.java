/*
 * Scrolling text item with title, link, content and label fields, whose title hides
 * ItemActionBean.title. toData binds through CellModelBinder, then delegates to the data-source
 * overload.
 */
package com.component.homepage.bean;

import cellbinder.CellModelBinder;

import java.io.Serializable;

import source.ItemDataSource;

/**
 * banner
 */

public class ItemTextBean extends ItemActionBean implements Serializable {
    public String title;//跑马灯文字
    public String link;//点击后的回调链接
    public String content;//消息内容
    public String label;//跳转

    @Override
    public void toData(Object value) {
        CellModelBinder.bind(value);
        toData(null);
    }

    @Override
    public void toData(ItemDataSource source) {
        super.toData(source);
    }
}
