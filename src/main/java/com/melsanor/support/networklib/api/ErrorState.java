package com.melsanor.support.networklib.api;

import org.json.JSONException;

import app.homework.result.ResponseParser;

/**
 * The kinds of reply that app.homework.result.ResponseParser tells apart, and the callers'
 * shortcut to them.
 */
public abstract class ErrorState {
    /** Not logged in (20000 or a "please log in" message) or blocked IP (20200). */
    public static final int ERROR_STATE_LOGIN = 1;
    /** Refused by a cooperation permission (10701): handled by onErrorState/errorCode. */
    public static final int ERROR_STATE_PERMISSION = 2;
    /** Any other failure: its message is shown. */
    public static final int ERROR_STATE_OTHER_FAILURE = 3;
    /** Success. */
    public static final int ERROR_STATE_OTHER_SUCCESS = 4;
    /** Flow limit (90000): failed without a message. */
    public static final int ERROR_STATE_STREAM_LIMIT = 5;
    /** Codes 900001-999999: a fixed error page is opened. */
    public static final int ERROR_STATE_INTERCEPT = -999;
    /** Codes answered with a dialog. */
    public static final int ERROR_STATE_DIALOG = -888;

    /**
     * The kind of the reply body; throws JSONException when it is not a JSON object.
     */
    public static int resolvingType(String body) throws JSONException {
        return ResponseParser.parseResponse(body).getType();
    }
}
