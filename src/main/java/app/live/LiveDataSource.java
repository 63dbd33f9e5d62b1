/*
 * Asynchronous requests for one live element's students, show data, summary and courseware; each
 * reports through a SuccessCallback2 instead of returning a value.
 */
package app.live;

import app.mvp.SuccessCallback2;

import app.model.BaseModel2;

/**
 * @desc: 数据 Source 接口：
 */
public interface LiveDataSource extends BaseModel2 {

    void requestStudents(String elementId, boolean isReplay, SuccessCallback2 call);

    void requestLiveShow(String elementId, SuccessCallback2 call);

    void requestSummary(String elementId,  SuccessCallback2 call);

    void requestResource(String resId, SuccessCallback2 call);

}
