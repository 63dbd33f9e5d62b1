/*
 * Installs a downloaded update only once an MD5 check passes, or opens a store app instead. Full
 * APKs are installed as they are. Diff patches are merged with the currently installed APK, and
 * the result is checked again. installDownloadedApk picks the file, and installApkOnMainThread
 * posts installApk to the UI thread, which launches the system installer.
 */
package app.apkupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.library.util.OS;
import com.library.util.aes256.AESClient;
import com.tencent.rdelivery.reshub.util.MergeUtil;
import com.melsanor.util.UriUtil;
import com.melsanor.util.update.bean.AppUpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ApkInstaller {

    /**
     * Returns true only when an install has been posted. A missing file, a null MD5, a hash
     * mismatch, no installed APK path or a failed merge all give false.
     */
    public static boolean installDownloadedApk(Context context, String downloadUrl, AppUpdateInfo.ApkFileInfo update) {
        String apkPath = ApkFileNames.apkFilePath(context, downloadUrl);
        // For a diff, a merged file that already matches newMd5 is installed first, so no new
        // merge is needed.
        if (update instanceof AppUpdateInfo.DiffInfo) {
            String mergedApkPath = ApkFileNames.mergedApkPath(apkPath);
            File mergedFile = new File(mergedApkPath);
            String newMd5 = ((AppUpdateInfo.DiffInfo) update).newMd5;
            if (mergedFile.exists() && newMd5 != null && newMd5.equals(AESClient.getMD5(mergedFile))) {
                installApkOnMainThread(context, mergedFile.getAbsolutePath());
                return true;
            }
        }
        // update.md5 checks the downloaded file itself, which for a diff is the patch, not the
        // final APK.
        File apkFile = new File(apkPath);
        String md5 = update.md5;
        if (apkFile.exists() && md5 != null && md5.equals(AESClient.getMD5(apkFile))) {
            if (!(update instanceof AppUpdateInfo.DiffInfo)) {
                installApkOnMainThread(context, apkFile.getAbsolutePath());
                return true;
            }
            // The base for merging is the installed app's publicSourceDir, and a null or empty
            // path skips merging.
            String installedApkPath = ApkSupport.getInstalledApkPath(context);
            if (!TextUtils.isEmpty(installedApkPath)) {
                String mergedApkPath2 = ApkFileNames.mergedApkPath(apkPath);
                // Passes the installed APK, the merged output path and the downloaded patch.
                if (MergeUtil.tryMerge(installedApkPath, mergedApkPath2, apkPath)) {
                    File mergedFile2 = new File(mergedApkPath2);
                    String newMd52 = ((AppUpdateInfo.DiffInfo) update).newMd5;
                    // A successful merge is not trusted on its own, and the output must also match
                    // newMd5 before it is installed.
                    if (mergedFile2.exists() && newMd52 != null && newMd52.equals(AESClient.getMD5(mergedFile2))) {
                        installApkOnMainThread(context, mergedApkPath2);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns at once, and any failure inside installApk is never reported to the caller.
     */
    public static void installApkOnMainThread(final Context context, final String apkPath) {
        OS.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ApkInstaller.installApk(context, apkPath);
            }
        });
    }

    /**
     * Any exception, such as no activity to handle the intent, is printed and swallowed.
     */
    public static void installApk(Context context, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // grant read permission on the file URI to the installer
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apk_u = UriUtil.getFileUri(context, new File(apkPath));
            intent.setDataAndType(apk_u, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * packages lists the candidate store package names. Stores favoured for this device's maker
     * are tried first, then every entry in list order. The result is true at the first
     * startActivity that does not throw. A favoured store that fails is removed from the caller's
     * list, so the list must be mutable.
     */
    public static boolean tryOpenAppStore(Context context, List<String> packages) {
        if (packages == null || packages.isEmpty()) {
            return false;
        }
        List<String> prefer = new ArrayList<>();
        String manufacturer = Build.MANUFACTURER;
        // A null maker becomes "", which matches no case, so only the plain loop runs.
        if (manufacturer == null) {
            manufacturer = "";
        }
        // For example, "Xiaomi" lowercases to "xiaomi" and favours com.xiaomi.market, while "oppo"
        // tries two stores in order.
        switch (manufacturer.toLowerCase(Locale.getDefault())) {
            case "xiaomi":
                prefer.add("com.xiaomi.market");
                break;
            case "huawei":
                prefer.add("com.huawei.appmarket");
                break;
            case "oppo":
                prefer.add("com.heytap.market");
                prefer.add("com.oppo.market");
                break;
            case "vivo":
                prefer.add("com.bbk.appstore");
                break;
            case "meizu":
                prefer.add("com.meizu.mstore");
                break;
            case "honor":
                prefer.add("com.hihonor.appmarket");
                break;
            case "lenovo":
                prefer.add("com.lenovo.leos.appstore");
                break;
        }
        if (!prefer.isEmpty()) {
            for (String pkg : prefer) {
                if (packages.contains(pkg)) {
                    try {
                        context.startActivity(marketIntent(context, pkg));
                        return true;
                    } catch (Exception e) {
                        // Removal is from packages while looping over prefer, so the loop is not
                        // disturbed, and the fallback loop below does not retry this store.
                        packages.remove(pkg);
                    }
                }
            }
        }
        for (String pkg2 : packages) {
            try {
                context.startActivity(marketIntent(context, pkg2));
                return true;
            } catch (Exception e2) {
            }
        }
        return false;
    }

    public static Intent marketIntent(Context context, String packageName) {
        Uri marketUri;
        String appPackage = context.getPackageName();
        if ("com.xiaomi.market".equals(packageName)) {
            marketUri = Uri.parse("market://details?ref=update_sdk&back=true&id=" + appPackage);
        } else {
            marketUri = Uri.parse("market://details?id=" + appPackage);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        return intent;
    }
}
