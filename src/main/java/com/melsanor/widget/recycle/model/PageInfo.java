package com.melsanor.widget.recycle.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "page_info" of a paged answer: page number, page size, number of pages and of items, as the
 * server sends them (strings).
 */
public class PageInfo {

    @SerializedName("current_page")
    public String currentPage;
    @SerializedName("size")
    public String size;
    @SerializedName("total_page_num")
    public String totalPageNum;
    @SerializedName("list_total_num")
    public String listTotalNum;
}
