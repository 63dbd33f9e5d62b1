// Stand-in for HMS's framework log (com.huawei.hms.framework.common.Logger, not served): writes
// the callers' info and warning lines to android.util.Log.
package com.huawei.hms.framework.common;

import android.util.Log;

public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
