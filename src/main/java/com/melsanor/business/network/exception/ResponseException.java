package com.melsanor.business.network.exception;

import com.melsanor.support.networklib.api.ErrorState;
import com.melsanor.support.retrofit.error.ApiException;

/**
 * A reply whose envelope says it failed: the server's code and message, the raw body, and the
 * kind of failure that ResponseParser gave it (ErrorState), which FailureConsumer acts on.
 */
public class ResponseException extends ApiException {
    public final String errorCode;
    public final String errorMessage;
    public final String rawJson;
    public final int errorState;
    /**
     * The code as a number, 0 when it is none.
     */
    public final int errorNo;

    public ResponseException(String errorCode, String errorMessage, String rawJson, int errorState) {
        super(rawJson);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.rawJson = rawJson;
        this.errorState = errorState;
        int no;
        try {
            no = Integer.parseInt(errorCode == null ? "" : errorCode.trim());
        } catch (NumberFormatException e) {
            no = 0;
        }
        this.errorNo = no;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    public boolean isErrorStateOtherFailure() {
        return errorState == ErrorState.ERROR_STATE_OTHER_FAILURE;
    }

    /** Not logged in, or the login has expired. */
    public boolean isLoginOutDate() {
        return errorState == ErrorState.ERROR_STATE_LOGIN && errorNo != 20200;
    }

    /** Blocked as a possibly illegal IP address. */
    public boolean isIPLimit() {
        return errorState == ErrorState.ERROR_STATE_LOGIN && errorNo == 20200;
    }

    public boolean isStreamLimit() {
        return errorState == ErrorState.ERROR_STATE_STREAM_LIMIT;
    }

    public boolean isErrorIntercept() {
        return errorState == ErrorState.ERROR_STATE_INTERCEPT;
    }

    public boolean isCooperatePermissionRefuse() {
        return errorState == ErrorState.ERROR_STATE_PERMISSION;
    }

    public boolean isDialogTip() {
        return errorState == ErrorState.ERROR_STATE_DIALOG;
    }

    @Override
    public String toString() {
        return "ResponseException{errorCode='" + errorCode + "', errorMessage='" + errorMessage
                + "', errorState=" + errorState + '}';
    }
}
