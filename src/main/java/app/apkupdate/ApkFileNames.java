/*
 * Builds the names and paths of update APK files, which live in an "apk" subfolder of the app's
 * external Downloads files directory.
 */
package app.apkupdate;

import android.content.Context;
import android.os.Environment;

import com.library.util.AppInfo;
import com.melsanor.util.update.bean.AppUpdateInfo;

import java.io.File;

public abstract class ApkFileNames {

    public static String apkFileName(AppUpdateInfo update, String versionName) {
        return AppInfo.getAppName() + "_" + update.versionName + "_" + versionName + ".apk";
    }

    public static String apkDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "apk";
    }

    public static String apkFilePath(Context context, String downloadUrl) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + relativeApkPath(downloadUrl);
    }

    /**
     * Swaps a trailing ".apk" for "_merged.apk": "dir/app.apk" gives "dir/app_merged.apk", while
     * "dir/app.bin" gives "dir/app.bin_merged.apk".
     */
    public static String mergedApkPath(String apkPath) {
        if (apkPath.endsWith(".apk")) {
            apkPath = apkPath.substring(0, apkPath.length() - 4);
        }
        return apkPath + "_merged.apk";
    }

    /**
     * downloadUrl is used as the file name as it is, so any separators inside it create
     * subdirectories.
     */
    public static String relativeApkPath(String downloadUrl) {
        return "apk" + File.separator + downloadUrl;
    }
}
