/*
 * Loading this class loads the opencv_java3 native library; initOpenCv just forces that.
 */
package com.melsanor.util;

import android.util.Log;

public abstract class OpenCvUtil {

    static {
        System.loadLibrary("opencv_java3");
    }

    public static void initOpenCv() {
        Log.e("CVBitmapUtils", "init");
    }

}
