/*
 * Reads the activate_url field from a JSON response body and returns null when the body is null,
 * empty or not valid JSON.
 */
package com.melsanor.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活单元解析
 */
public abstract class ActivateUrlParser {

    public static String parseActivateUrl(final String body) {
        String activateUrl = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                // When the key is absent, optString gives an empty string rather than null, so
                // callers should treat both null and empty as no URL.
                activateUrl = object.optString("activate_url");
            } catch (JSONException ignore) {
            }
        }

        return activateUrl;
    }
}
