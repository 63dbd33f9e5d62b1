/*
 * Answers two device questions for the update flow: whether arm64-v8a is a supported ABI, and
 * where this app's installed APK lives.
 */
package app.apkupdate;

import android.content.Context;
import android.os.Build;

public abstract class ApkSupport {

    /**
     * True if any entry of Build.SUPPORTED_ABIS contains "arm64-v8a".
     */
    public static boolean isArm64Supported() {
        for (String str : Build.SUPPORTED_ABIS) {
            if (str.contains("arm64-v8a")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives null on any lookup failure, and ApkInstaller then skips diff merging.
     */
    public static String getInstalledApkPath(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.publicSourceDir;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
