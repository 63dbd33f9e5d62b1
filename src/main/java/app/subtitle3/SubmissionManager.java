/*
 * Requests the submission time for a session through ApiAgent and passes the parsed result to a
 * callback. The start, end and failure steps are only logged.
 */
package app.subtitle3;

import android.text.TextUtils;

import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class SubmissionManager {

    public SubmissionManager() {
    }

    /**
     * 获取提交时间点
     * 请求提交时间
     */
    public void requestSubmissionTime(String session_id, SubmissionTimeCallback callback) {
        // A null or empty session id returns at once, and the callback is never called.
        if (TextUtils.isEmpty(session_id)) {
            return;
        }
        final SubmissionApi request = new SubmissionApi().sessionId(session_id);
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                UMULog.e("SubmissionManager", "end");
            }

            @Override
            public void failure(String code, String msg, String url) {
                UMULog.e("SubmissionManager", "failure : " + code + " *** " + msg);
            }

            @Override
            public void start() {
                UMULog.e("SubmissionManager", "start");
            }

            @Override
            public void success(String result, String code, ApiObj obj) {
                UMULog.e("SubmissionManager", "success");
                // The callback fires only on success with a non-null result, so failures and empty
                // responses leave the caller without any answer.
                if (callback != null) {
                    if (request.resultObj != null) {
                        callback.onResult(request.resultObj);
                    }
                }
            }
        });
    }

    /**
     * Receives the bean parsed into the request's resultObj.
     */
    public interface SubmissionTimeCallback {
        void onResult(SubmissionTimeBean bean);
    }
}
