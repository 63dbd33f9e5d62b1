package com.melsanor.widget.recycle.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list as the server answers it: the items ("list") and the paging ("page_info").
 */
public class PageResult<T> {

    @SerializedName("list")
    public List<T> list;
    @SerializedName("page_info")
    public PageInfo pageInfo;

    public List<T> getList() {
        return list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /** A page made locally from items already at hand. */
    public static <T> PageResult<T> mock(PageInfo pageInfo, List<T> list) {
        PageResult<T> result = new PageResult<>();
        result.pageInfo = pageInfo;
        result.list = list;
        return result;
    }
}
