/*
 * Pulls an error code and an error message out of a JSON response whose key names vary. Each
 * getter scans its key list in order and returns the first non-empty value, or an empty string.
 */
package com.melsanor.business.network.helper;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Error Response Parser
 */
public abstract class ErrorResponseParser {

    /**
     * Order matters: earlier keys win when a response carries several, e.g.
     * {"errno":"5","err_no":"7"} yields "5".
     */
    public static final String[] errorCodeKeys = { "error_code", "errno", "errNo", "err_no" };
    public static final String[] errorMessageKeys = { "error_message", "error", "errMsg" };

    /**
     * optString gives "" for absent keys, so the loop moves on until a key holds text. A null
     * object, or one with none of the keys, yields "".
     */
    public static String getErrorMessage(JSONObject obj) {
        if (obj == null) {
            return "";
        }
        String errorMessage = "";
        for (String key : errorMessageKeys) {
            errorMessage = obj.optString(key);
            if (!TextUtils.isEmpty(errorMessage)) {
                break;
            }
        }
        return errorMessage;
    }

    /**
     * Same scan as getErrorMessage over errorCodeKeys; numeric codes come back as their string
     * form, e.g. {"errNo":404} gives "404".
     */
    public static String getErrorCode(JSONObject obj) {
        if (obj == null) {
            return "";
        }
        String errorCode = "";
        for (String key : errorCodeKeys) {
            errorCode = obj.optString(key);
            if (!TextUtils.isEmpty(errorCode)) {
                break;
            }
        }
        return errorCode;
    }
}
