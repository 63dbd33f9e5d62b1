/*
 * Static storage helpers. They wipe the app's cache and external files and report free bytes on
 * external storage, or on the data partition when external storage is not mounted. They also build
 * media directory paths under external storage or the app's internal files directory, creating the
 * directories on demand. hasEnoughSpace compares a requested byte count with the free space and
 * shows a toast on the UI thread when it falls short.
 */
package com.library.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melsanor.i18n.R;

import java.io.File;

public class AndroidStoreHelper {

    /**
     * 清除内部缓存及外部缓存、外部文件目录
     */
    public static void clearCache(Context context) {
        // The internal cache is always cleared; the external directories only while external
        // storage is mounted.
        deleteFile(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFile(context.getExternalCacheDir());
            deleteFile(context.getExternalFilesDir(""));
        }
    }

    /**
     * Removes children depth-first before the entry itself, so a directory passed in is deleted
     * too, not just emptied.
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) return;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFile(f);
            }
        }

        file.delete();
    }

    public static long getAvailSize() {
        File baseDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getDataDirectory();
        }

        StatFs statFs = new StatFs(baseDir.getPath());
        long blockSize = statFs.getBlockSizeLong();
        // Result in bytes; e.g. 1,000 free blocks of 4,096 bytes gives 4,096,000.
        return statFs.getAvailableBlocksLong() * blockSize;
    }

    private static String getExternalRootPath(Context context, boolean external) {
        if (external && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getMusicPath(Context context, String path, boolean external) {
        return getPublicPath(context, path, Environment.DIRECTORY_MUSIC, external);
    }

    public static String getPicturePath(Context context, String path, boolean external) {
        return getPublicPath(context, path, Environment.DIRECTORY_PICTURES, external);
    }

    @NonNull
    private static String getPublicPath(Context context, String path, String type, boolean external) {
        // The path is root/type, then /path when path is non-empty; e.g. type Music and path "app"
        // with external storage gives the external root plus /Music/app.
        File file = new File(getExternalRootPath(context, external), type);
        if (!TextUtils.isEmpty(path)) {
            file = new File(file, path);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getVideoPath(Context context, String path, boolean external) {
        return getPublicPath(context, path, Environment.DIRECTORY_MOVIES, external);
    }

    public static boolean hasEnoughSpace(long spaceNeed) {
        long avail = getAvailSize();
        // A reported size of 0 does not count as full, so the check passes; e.g. avail 500 and
        // need 1000 returns false, while avail 0 returns true.
        if (avail > 0 && avail < spaceNeed) {
            OS.runOnUiThread(() -> ToastUtil.showText(Integer.valueOf(R.string.phone_no_space)));
            return false;
        }
        return true;
    }
}
