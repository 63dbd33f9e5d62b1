package com.melsanor.activity.session.tiny.edit.imgtxt;

import com.melsanor.bean.ElementDataBean;

import app.mvp.SuccessCallback2;

import model.BaseModel2;

/**
 * 图文远程接口
 */
public interface ImgtxtRemoteApi extends BaseModel2 {

    /**
     * 加载图文元素信息
     */
    void loadElement(String elementId, SuccessCallback2 callback2);

    /**
     * 获取图片链接
     */
    void fetchResourceUrl(String elementId, String resourceId, SuccessCallback2 callback2);

    /**
     * 保存
     */
    void saveElement(String groupId, String elementId, ElementDataBean elementData, SuccessCallback2 successCallback2);

}
