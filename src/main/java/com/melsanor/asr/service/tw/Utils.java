package com.melsanor.asr.service.tw;

import java.io.File;

/** Helpers of the TW recogniser: the engine's debug directory and the text of its error codes. */
public class Utils {

    /** Makes the directory (and its parents) unless it exists; false if it can't be made. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** E.g. "init error, error code: 240001". */
    public static String getMsgWithErrorCode(int code, String stage) {
        return stage + " error, error code: " + code;
    }
}
