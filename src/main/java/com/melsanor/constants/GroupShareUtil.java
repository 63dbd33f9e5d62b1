package com.melsanor.constants;

import android.app.Activity;
import android.content.Context;

import com.melsanor.model.GroupData;

/**
 * Shares a course from callers that hold a Context (share.ShareHelper): ShareHelper.shareGroup,
 * which needs the Activity that the Context is.
 */
public class GroupShareUtil {

    public static void shareGroup(Context context, GroupData data, boolean isZhMcCenterEnable) {
        if (context instanceof Activity) {
            ShareHelper.shareGroup((Activity) context, data, isZhMcCenterEnable);
        }
    }
}
