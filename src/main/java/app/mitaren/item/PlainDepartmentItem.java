/*
 * A text-only list row with view type 101 and no data.
 */
package app.mitaren.item;

import listpage.BaseItem;

/**
 * 概述：纯文本类型条目
 */
public class PlainDepartmentItem extends BaseItem {

    public PlainDepartmentItem() {
        type = 101;
    }
}
