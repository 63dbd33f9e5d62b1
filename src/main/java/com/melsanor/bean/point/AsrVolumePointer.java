package com.melsanor.bean.point;

import android.content.Context;
import android.text.TextUtils;

import app.task.AiCacheHelper;

/**
 * Where a recording's speech points are kept: the recognised speech ("asr") or the volume, per
 * element, in the element's AI cache folder.
 */
public abstract class AsrVolumePointer {

    /** The file of the points of type (e.g. "asr") of the element id; null without a context or id. */
    public static String getPointPath(Context context, String id, String type) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return AiCacheHelper.getCacheDir(context, id) + type + "_point.txt";
    }
}
