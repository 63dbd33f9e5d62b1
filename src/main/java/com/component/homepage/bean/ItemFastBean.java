/*
 * Quick-entry item with icon, title, jump link and visibility fields. Its toData pair repeats
 * ItemActionBean's bind-then-delegate pattern.
 */
package com.component.homepage.bean;

import cellbinder.CellModelBinder;

import source.ItemDataSource;

/**
 * 快捷入口
 */
public class ItemFastBean extends ItemActionBean {

    public String icon;//logo
    /**
     * Hides ItemActionBean.title.
     */
    public String title;//文案
    public String jump;//跳转链接
    public String isShow;
    public String item_type;
    public String auth;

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
