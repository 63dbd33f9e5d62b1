package com.component.homepage.fragment.bean.module;

import com.component.homepage.api.model.CategoryModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A second-level category with its own sub-categories and the courses of the selected one
 * (seletedSubCategory is set by the page, not parsed).
 */
public class HotCategoryGroupInfo implements Serializable {
    public String id;
    public String name;
    @SerializedName("sub_channel_list")
    public List<CategoryModel> subChannelList;
    @SerializedName("content_list")
    public List<HotGroupInfo> contentList;
    public transient CategoryModel seletedSubCategory;
}
