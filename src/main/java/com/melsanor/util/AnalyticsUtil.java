package com.melsanor.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics and crash reporting. No analytics SDK is part of the app, so events, logs and errors
 * go to the system log under the tag "Analytics"; the NoOp calls have nothing to do.
 */
public abstract class AnalyticsUtil {
    private static final String TAG = "Analytics";

    public static void trackEvent(String event) {
        trackEventWithParams(event, null);
    }

    public static void trackEventWithParams(String event, Map params) {
        Log.i(TAG, params == null || params.isEmpty() ? event : event + " " + params);
    }

    /** Resets the analytics user, as after a login or logout. */
    public static void initNoOp(Context context) {
    }

    public static void logNoOp(String message) {
        Log.d(TAG, message);
    }

    public static void reportErrorNoOp(Throwable throwable) {
        Log.e(TAG, "non-fatal error", throwable);
    }

    /** Records an error reported by the Dart side. */
    public static void generateCrashLog(String label) {
        Log.e(TAG, "dart error: " + label);
    }

    /** Called just before the app ends its process. */
    public static void killProcess(Context context) {
        Log.i(TAG, "app exit");
    }
}
