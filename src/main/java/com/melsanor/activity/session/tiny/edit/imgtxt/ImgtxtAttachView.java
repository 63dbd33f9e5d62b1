package com.melsanor.activity.session.tiny.edit.imgtxt;

import app.mvp.ActivityView;

import com.melsanor.bean.ElementDataBean;

/**
 * 图文绑定配置页 View，对应 {@link ImgtxtAttachActivity}。<br>
 *
 * @see ImgtxtAttachActivity
 */
public interface ImgtxtAttachView extends ActivityView {
    /** 显示元素详情。 */
    void showElement(ElementDataBean elementData);
    /** 显示错误状态。 */
    void showError();
    /** 显示封面图 URL。 */
    void showCover(String coverUrl);
}
