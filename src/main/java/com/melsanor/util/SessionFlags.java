/*
 * Stores a false flag in the SessionNewFunction preferences, keyed by resource id, position and
 * activity name.
 */
package com.melsanor.util;

import com.library.util.SharePreferenceUtil;

public abstract class SessionFlags {

    public static void markSessionNew(int resId, int pos, String activityName) {
        String key = buildSessionKey(resId, pos, activityName);
        SharePreferenceUtil preferenceUtil = new SharePreferenceUtil("SessionNewFunction");
        preferenceUtil.addParameter(key, false);
    }

    public static String buildSessionKey(int resId, int pos, String activityName) {
        // For example, 12, 3 and "Main" give "12_3_Main".
        return resId + "_" + pos + "_" + activityName;
    }
}
