/*
 * Declares the callbacks that an image-text edit screen implements: element data, an empty state,
 * a chosen resource, hiding loading and setting the title or the title with description.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import app.mvp.ActivityView;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceInfoBean;

/**
 * 图文数据回调
 */
public interface ImgtxtEditView extends ActivityView {

    /**
     * 显示图文数据
     */
    void showElement(ElementDataBean sessionInfo);

    /**
     * 显示空页面
     */
    void showEmpty();

    /**
     * Receives the resource the user picked.
     */
    void onResourceSelected(ResourceInfoBean resource);
    /**
     * 隐藏loading
     */
    void hideLoading6();

    /**
     * 初始化标题
     */
    void setTitle(String title);

    /**
     * 初始化标题和描述
     */
    void setTitleAndDesc(String title, String desc);
}
