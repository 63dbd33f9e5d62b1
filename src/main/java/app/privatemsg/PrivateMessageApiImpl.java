/*
 * Implements both private message calls over ApiAgent. Each method fills a request body, sends it,
 * and adapts the ApiCallback events to the caller's SuccessCallback2: end maps to end, failure to
 * onError, and success to a result field read back from the same request object. A null callback
 * is tolerated at every event. Toasts are suppressed for any code that
 * PrivateMessageHelper.isBlockingErrorCode accepts.
 */
package app.privatemsg;

import android.text.TextUtils;

import app.mvp.SuccessCallback2;

import com.melsanor.constants.UserConfig;
import com.melsanor.http.api.body.message.ApiPrivateMessageMessageList;
import com.melsanor.http.api.body.message.ApiSimpleUserInfo;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import privatemsg.PrivateMessageHelper;

public class PrivateMessageApiImpl implements PrivateMessageApi{
    @Override
    public void fetchUserInfo(String sessionId, final SuccessCallback2 callback) {
        // An empty sessionId returns before any request is made, so the callback gets no success,
        // error or end call at all.
        if(TextUtils.isEmpty(sessionId)) {
            return;
        }

        final ApiSimpleUserInfo apiRequest=  new ApiSimpleUserInfo();
        apiRequest.umuId = sessionId;

        ApiAgent.request(apiRequest.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                if (callback!=null){
                    callback.end();
                }
            }

            @Override
            public void failure(String errorCode, String errorMessage, String apiObj) {
                if (callback!=null){
                    callback.onError(errorCode,errorMessage);
                }
            }

            @Override
            public void onToast(int code, String info) {
                // Only codes that are not blocking reach the default toast. The presenter routes
                // error codes through PrivateMessageHelper.handleSendErrorCode in onError instead.
                if(!PrivateMessageHelper.isBlockingErrorCode(code)) {
                    super.onToast(code, info);
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void success(String errorCode, String message, ApiObj obj) {
                if (callback!=null){
                    // The result is read from apiRequest rather than from the ApiObj argument,
                    // which is why the request is final and captured by the callback.
                    callback.success(apiRequest.userInfo);
                }

            }
        });
    }

    @Override
    public void fetchMessages(String sessionId, long cursorId, boolean fetchNext, int size, final SuccessCallback2 callback) {
        if(TextUtils.isEmpty(sessionId)) {
            return;
        }

        final ApiPrivateMessageMessageList apiRequest = new ApiPrivateMessageMessageList();

        // The request carries both ids: the current user's encrypted id and the other party's id
        // taken from sessionId.
        apiRequest.umuId = UserConfig.getEncryptUmuId();
        apiRequest.otherUmuId = sessionId;
        // The cursor travels as a decimal string, so 1700 is sent as "1700".
        apiRequest.cursorId = String.valueOf(cursorId);
        apiRequest.fetchNext = fetchNext;
        apiRequest.size = size;

        ApiAgent.request(apiRequest.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                if (callback!=null){
                    callback.end();
                }
            }

            @Override
            public void failure(String code, String errorMessage, String apiObj) {
                if (callback!=null){
                    callback.onError(code,errorMessage);
                }
            }

            @Override
            public void onToast(int code, String info) {
                if(!PrivateMessageHelper.isBlockingErrorCode(code)) {
                    super.onToast(code, info);
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void success(String code, String message, ApiObj obj) {
                if (callback!=null){
                    callback.success(apiRequest.messages);
                }

            }
        });
    }
}
