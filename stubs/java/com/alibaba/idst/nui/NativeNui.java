package com.alibaba.idst.nui;

/**
 * Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). NUI's engine: there is no engine here, so
 * initialize and startDialog answer an error code, no callback ever comes, and stopDialog and release succeed.
 */
public class NativeNui {

    /** The code the engine answers when it can't start (no engine here). */
    public static final int ERROR_NO_ENGINE = 240001;

    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        return ERROR_NO_ENGINE;
    }

    public int setParams(String params) {
        return 0;
    }

    public int startDialog(Constants.VadMode vadMode, String dialogParams) {
        return ERROR_NO_ENGINE;
    }

    public int stopDialog() {
        return 0;
    }

    public int release() {
        return 0;
    }
}
