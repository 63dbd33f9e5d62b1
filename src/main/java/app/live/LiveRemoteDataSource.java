/*
 * Sends each request through ApiAgent with a body object that also carries the response: on
 * success the callback gets that body or one of its fields, not the ApiObj. Failures forward only
 * code and message, ApiAgent's end() is forwarded as is, and each forward is skipped when the
 * callback is null.
 */
package app.live;

import app.mvp.SuccessCallback2;

import com.melsanor.bean.LiveShowBean;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiLiveStudentList;
import com.melsanor.http.api.body.ApiLiveSummary;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

/**
 * @desc: 数据远程请求：只做转发，不做其他逻辑处理
 */
public class LiveRemoteDataSource implements LiveDataSource {

    @Override
    public void requestStudents(String elementId, boolean isReplay, SuccessCallback2 callback) {
        // A new body per call, so the live and replay requests LivePresenter fires together do not
        // share result fields.
        ApiLiveStudentList body = new ApiLiveStudentList();
        body.isReplay = isReplay;
        body.elementId = elementId;
        ApiAgent.request(body.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {

            }

            // A successful response's code and msg are not forwarded; only the body reaches the
            // callback.
            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (null != callback) {
                    // The whole body is passed on, and LivePresenter casts it to
                    // ApiLiveStudentList to read totalNum and liveStudents.
                    callback.success(body);
                }

            }

            @Override
            public void failure(String code, String msg, String desp) {
                if (null != callback) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void end() {
                if (null != callback) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void requestLiveShow(String elementId, SuccessCallback2 callback) {
        ApiElementGet body = new ApiElementGet();
        // Writes into the body's nested element object, which must already exist once the body is
        // constructed.
        body.element.elementId = (elementId);// element id
        ApiAgent.request(body.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {

            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (null != callback) {
                    // The cast means a result of another type throws ClassCastException inside
                    // this callback; null passes through and LivePresenter treats it as an ended
                    // load.
                    callback.success((LiveShowBean) body.dataResult);
                }
            }

            @Override
            public void failure(String code, String msg, String desp) {
                if (null != callback) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void end() {
                if (null != callback) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void requestSummary(String elementId, SuccessCallback2 callback) {
        ApiLiveSummary body = new ApiLiveSummary();
        body.elementId = elementId;
        ApiAgent.request(body.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {

            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (null != callback) {
                    // A null summary here ends the load in LivePresenter.
                    callback.success(body.summary);
                }
            }

            @Override
            public void failure(String code, String msg, String desp) {
                if (null != callback) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void end() {
                if (null != callback) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void requestResource(String resId, SuccessCallback2 callback1) {
        ApiResourceGet body = new ApiResourceGet();
        // The resource type field is a String, so the value is sent in string form.
        body.resource_type = (String.valueOf(3));
        body.resource_id = resId;// 课件ID
        ApiAgent.request(body.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (null != callback1) {
                    // resourceInfo is passed as is; LivePresenter casts it to ResourceInfoBean and
                    // skips showing it when null.
                    callback1.success(body.resourceInfo);
                }
            }

            @Override
            public void failure(String code, String msg, String desp) {
                if (null != callback1) {
                    callback1.onError(code, msg);
                }
            }

            @Override
            public void end() {
                if (null != callback1) {
                    callback1.end();
                }
            }
        });
    }
}
