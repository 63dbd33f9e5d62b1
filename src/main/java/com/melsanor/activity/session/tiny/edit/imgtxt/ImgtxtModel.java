/*
 * Declares the model calls the edit presenter relies on: loading an element or a session mould,
 * looking up resource info and saving, each reporting its result through a SuccessCallback2.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import com.library.base.BaseActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.dao.Imgtxt;

import app.mvp.SuccessCallback2;

import model.BaseModel2;

public interface ImgtxtModel extends BaseModel2 {
    void loadSessionMould(String templateId, SuccessCallback2 successCallback2);

    void loadElementData(boolean isFromSession, String id, SuccessCallback2<ElementDataBean> successCallback2);

    void saveImgtxt(BaseActivity activity, boolean isSaveDraftOnly, boolean publishRightNow, boolean skipSessionSync, ElementDataBean src, Imgtxt bean, ElementSetupBean setup, SuccessCallback2<String> callback2);

    void loadResourceInfo(String sessionId, String id, SuccessCallback2<com.melsanor.bean.ResourceInfoBean> successCallback2);
}
