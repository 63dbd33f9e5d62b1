/*
 * Resolves and creates a cache directory, preferring the app-specific external cache and falling
 * back to the internal cache, then appends the non-empty path segments.
 */
package util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 获取缓存路径
 */
public abstract class FileCacheUtils {

    public static File getCacheDir(Context context, String... uniqueName) {
        String cachePath = null;
        // External cache is used only when storage is mounted and getExternalCacheDir returns
        // non-null; otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = context.getExternalCacheDir();
            if (null != cacheDir) {
                cachePath = cacheDir.getAbsolutePath();
            }
        }
        if (null == cachePath) {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(cachePath);
        if (null != uniqueName) {
            // Null or empty segments are skipped, so ("a", "", "b") yields cacheRoot/a/b.
            for (String subName : uniqueName) {
                if (!TextUtils.isEmpty(subName)) {
                    sb.append(File.separator).append(subName);
                }
            }
        }

        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Performs the same lookup and directory creation, returning the result as an absolute path
     * string.
     */
    public static String getCachePath(Context context, String... uniqueName) {
        return getCacheDir(context, uniqueName).getAbsolutePath();
    }
}
