/*
 * Interprets a Retrofit response as JSON and reports it through sendSuccess or sendFailure, which
 * subclasses implement. For a 2xx reply the body is read, any token field is saved for the request
 * host, and success is decided by status or, without it, by error_code 0; data is unwrapped
 * through ResponseDataParser. Failed replies are routed by ErrorState.resolvingType. The
 * failedClearToken flag, set before the request, decides whether the stored token is wiped.
 */
package app.http.callback;

import android.text.TextUtils;
import android.util.Log;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.business.network.helper.ErrorResponseParser;
import com.melsanor.support.networklib.api.ErrorCode;
import com.melsanor.support.networklib.api.ErrorState;
import com.melsanor.support.networklib.error.NetworkConnectionException;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import account.AccountHelper;
import app.network.ResponseDataParser;

public abstract class ResponseHandler extends RetrofitCallback {
    private static final String HTTP = "http";
    /**
     * 请求失败时是否清除token
     */
    private volatile boolean failedClearToken = false;

    /**
     * @param failedClear token 失效 标志
     * @return this
     */
    public ResponseHandler failedClearToken(boolean failedClear) {
        // Returns this so the flag can be chained onto construction.
        failedClearToken = failedClear;
        return this;
    }

    public boolean isFailedClearToken() {
        return failedClearToken;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A NetworkConnectionException reports code -1; any other throwable, or null, reports a
        // null code. Both report an empty createTime.
        if (t != null && (t instanceof NetworkConnectionException)) {
            sendFailure(false, "-1", null, "");
        } else {
            sendFailure(false, null, null, "");
        }
        // The parent then shows the intercepted error toast, calls onEnd and logs a warning.
        super.onFailure(call, t);
    }

    @Override
    public void response(Response response) {
        int code = response.code();
        if (AppInfo.isDebug()) {
            Log.v(HTTP, "code:" + code);
        }

        if (code >= 200 && code < 300) {
            String body = null;
            try {
                // A missing body (e.g. 204) counts as empty. On IOException a failure with the HTTP
                // code is reported and nothing else is sent.
                ResponseBody responseBody = (ResponseBody) response.body();
                if (responseBody != null) {
                    body = responseBody.string();
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendFailure(false, String.valueOf(code), null, "");
                return;
            }
            if (AppInfo.isDebug()) {
                Log.v(HTTP, JsonUtil.object2Json(body));
            }

            // An empty or missing body counts as success with code 200 whatever the actual code,
            // so a 204 is reported as 200.
            if (TextUtils.isEmpty(body)) {
                sendSuccess(true, String.valueOf(200), body);
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(body);
                String token = jsonObject.optString("token");
                // optString gives an empty string when the field is absent, and that is passed to
                // saveToken as well.
                AccountHelper.saveToken(token, response.raw().request().url().host());
                boolean success = false;
                // status wins when present: {"status":false,"error_code":0} fails, while
                // {"error_code":0} alone succeeds.
                if (jsonObject.has("status")) {
                    success = jsonObject.optBoolean("status");
                } else {
                    success = jsonObject.optInt("error_code") == 0;
                }
                if (success) {
                    String result = jsonObject.optString("data");
                    result = ResponseDataParser.parse(result);
                    // resetPassword清除token逻辑
                    if (failedClearToken && !TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObjectSub = new JSONObject(result);
                            if (ErrorCode.Account.needResetPassword(jsonObjectSub.optInt("code"))) {
                                setTokenValue("");
                                Log.e("HttpResponseDCB", "setTokenValue(null)");
                            }
                        } catch (Exception e) {
                        }
                    }
                    sendSuccess(true, String.valueOf(code), result);
                    // Headers are reported only on success, after sendSuccess.
                    sendHeaders(response.headers());
                } else {
                    /**
                     * 请求失败时按标志清除token
                     */
                    if (failedClearToken) {
                        // On a failed reply the token is cleared whenever the flag is set,
                        // whatever the error.
                        setTokenValue("");
                    }

                    int resolveValue = ErrorState.resolvingType(body);
                    String message;

                    // The message falls back from errMsg to error to error_message.
                    message = jsonObject.optString("errMsg");
                    if (TextUtils.isEmpty(message)) {
                        message = jsonObject.optString("error");
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = jsonObject.optString("error_message");
                    }
                    String errorCode = ErrorResponseParser.getErrorCode(jsonObject);

                    // State 4 reports the error through sendSuccess; 3 toasts, then fails with the
                    // raw body; 2 goes only to onErrorState; 5 fails without a toast; any other
                    // value sends nothing.
                    if (resolveValue == 4) {
                        sendSuccess(false, errorCode, message);
                    } else if (resolveValue == 3) {
                        onToast(NumberUtil.parseInt(errorCode), message);
                        sendFailure(false, errorCode, message, body);
                    } else if (resolveValue == 2) {
                        onErrorState(errorCode);
                        return;
                    } else if (resolveValue == 5) {
                        sendFailure(false, errorCode, message, body);
                    }
                }

            } catch (JSONException e) {
                // A body that does not parse as a JSON object is passed through unchanged as a
                // success with the HTTP code.
                sendSuccess(true, String.valueOf(code), body);
            }
        } else {
            String string = null;
            try {
                // Peeked, so the error body stays readable for the warning log in onResponse.
                string = response.errorBody().source().peek().readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The non-2xx path fails with the HTTP code and error text, then shows the generic
            // service-error toast, while state 3 above toasts before failing.
            sendFailure(false, String.valueOf(code), string, "");
            onToast(0, XApplication.getInstance().getString(R.string.service_error));

        }
    }

    /**
     * No-op hook called after a successful sendSuccess; override it to read the response headers.
     */
    public void sendHeaders(Headers headers) {
    }

    /**
     * 存token值
     */
    public void setTokenValue(String value) {
        // Both token-clearing paths go through this method, so a subclass can redirect them.
        AccountHelper.setToken(value);
    }

    public abstract void sendFailure(boolean isCache, String code, String body, String createTime);

    public abstract void sendSuccess(boolean isCache, String code, String body);
}
