package com.alibaba.idst.nui;

import android.content.Context;

/**
 * Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). The engine's model files: there are none to copy, and
 * the workspace is a directory in the app's files.
 */
public class CommonUtils {

    public static boolean copyAssetsData(Context context) {
        return false;
    }

    public static String getModelPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/asr_my";
    }
}
