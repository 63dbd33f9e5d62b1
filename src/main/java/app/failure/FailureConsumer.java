/*
 * Turns an RxJava error into an ErrorInfoBean and sends it to a UI reaction. accept wraps the
 * throwable and first calls onInterceptHandleException; handleError runs only when that hook
 * returns false. handleError first checks connectivity and shows a network error if there is none.
 * Otherwise, for a ResponseException, it acts on the first matching condition through the shared
 * CommonHeaders.uiCallback or the RxSchedulers config. Subclasses override the hook to observe an
 * error or to stop it from being handled.
 */
package app.failure;

import com.library.base.XApplication;
import com.library.util.NetworkUtil;
import com.melsanor.business.network.exception.ResponseException;
import com.melsanor.support.retrofit.error.ApiException;

import app.http.callback.RxSchedulers;
import app.network.CommonHeaders;
import app.network.NetworkUiCallback;

import java.io.IOException;

import io.reactivex.rxjava3.functions.Consumer;

import retrofit2.HttpException;

/**
 * @description: 同一的错误管理分发类
 */
public class FailureConsumer implements Consumer {

    private static final String TAG = "FailureConsumer";

    /**
     * Flattens a throwable into a code, a message and, for API errors, the raw JSON. The throwable
     * itself is kept so handleError can test its type later.
     */
    public static class ErrorInfoBean {
        public String errorCode;
        public String errorMessage;
        public String rawJson;
        public Throwable throwable;

        public ErrorInfoBean(Throwable t) {
            throwable = t;
            // HTTP errors use the status code as text; for example, a 404 response gives errorCode
            // "404".
            if (t instanceof HttpException) {
                errorCode = String.valueOf(((HttpException) t).code());
                errorMessage = t.getMessage();
            } else if (t instanceof IOException) {
                // IO errors and the final fallback get an empty code and the throwable's message,
                // and rawJson stays null.
                errorCode = "";
                errorMessage = t.getMessage();
            } else if (t instanceof ApiException) {
                // This branch is chosen by an ApiException check but casts to ResponseException,
                // then copies the code, message and raw JSON from that exception's fields.
                ResponseException exception = (ResponseException) t;
                errorCode = exception.errorCode;
                errorMessage = exception.errorMessage;
                rawJson = exception.rawJson;
            } else {
                errorCode = "";
                errorMessage = t.getMessage();
            }
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public String toString() {
            return "ErrorInfoBean{" +
                    "errorCode='" + errorCode + '\'' +
                    ", errorMessage='" + errorMessage + '\'' +
                    ", throwable=" + throwable +
                    ", rawJson='" + rawJson + '\'' +
                    '}';
        }
    }

    /**
     * The default hook prints the stack trace and returns false so that handleError still runs. An
     * override that returns true ends the handling of that error.
     */
    public boolean onInterceptHandleException(ErrorInfoBean error) {
        error.throwable.printStackTrace();
        return false;
    }

    /**
     * Declared final, so subclasses can change dispatch only through the intercept hook.
     */
    public final void handleError(ErrorInfoBean error) {
        final NetworkUiCallback networkCallback = CommonHeaders.uiCallback;
        int connectedType = NetworkUtil.getConnectedType(XApplication.getInstance());
        // A connected type of -1 counts as offline: only the net-error view is shown, and no
        // error-specific branch runs, even for server errors.
        if (connectedType == -1) {
            if (null != networkCallback) {
                networkCallback.showNetError();
            }
            return;
        }
        // Only ResponseException is dispatched; HTTP, IO and other errors get no UI reaction here
        // beyond the offline check.
        if (error.throwable instanceof ResponseException) {
            ResponseException exception = (ResponseException) error.throwable;

            // The checks run in this order, and only the first true one acts, so an exception that
            // matches several conditions gets the earliest reaction. One that matches none is
            // dropped. Each UI call is skipped while uiCallback is null.
            if (exception.isErrorStateOtherFailure()) {
                if (RxSchedulers.getConfig() != null) {
                    RxSchedulers.getConfig().handleErrorMessage(error.errorMessage);
                }
            } else if (exception.isLoginOutDate()) {// login expired
                if (null != networkCallback) {
                    networkCallback.showNetInterceptDialog(exception.errorNo);
                }
            } else if (exception.isStreamLimit()) {// limit current flow
                if (null != networkCallback) {
                    networkCallback.showLimitFlowActivity();
                }
            } else if (exception.isIPLimit()) {// intercept possible that illegal IP address
                if (null != networkCallback) {
                    networkCallback.showNetInterceptDialog(exception.errorNo);
                }
            } else if (exception.isErrorIntercept()) {
                if (null != networkCallback) {
                    networkCallback.jumpErrorWebView(exception.errorNo);
                }
            } else if (exception.isCooperatePermissionRefuse()) {
                if (null != networkCallback) {
                    networkCallback.cooperatePermissionRefuse(exception.errorMessage);
                }
            } else if (exception.isDialogTip()) {
                if (null != networkCallback) {
                    networkCallback.otherDialog(exception.errorNo, exception.errorMessage);
                }
            }
        }
    }

    @Override
    public void accept(Object o) throws Throwable {
        // RxJava passes an untyped value, which is cast to Throwable, so a non-throwable argument
        // raises ClassCastException.
        accept((Throwable) o);
    }

    public void accept(Throwable e) {
        ErrorInfoBean error = new ErrorInfoBean(e);
        if (onInterceptHandleException(error)) return;
        handleError(error);
    }
}
