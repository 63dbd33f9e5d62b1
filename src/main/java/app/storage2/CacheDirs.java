/*
 * Builds, and creates on disk, directories under the app's cache area. getOrCreateDir uses the
 * external cache directory only when a Toggle obtained from the Router is enabled and external
 * storage is mounted. Otherwise it falls back to the internal cache directory. It then appends
 * each non-empty path segment and calls mkdirs if the directory is missing. The other helpers
 * build on it and return absolute path strings.
 */
package app.storage2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.sankuai.waimai.router.Router;

import java.io.File;

import app.callbacks.Toggle;

public abstract class CacheDirs {

    public static File getOrCreateDir(Context context, String...paths) {
        if (context == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        // Use the external cache dir only when enabled and storage is mounted
        String ext = null;
        if (((Toggle) Router.getService(
                Toggle.class, "/GET_USER_RELATIVE_ACTION"))
                .isEnabled()
        ) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // getExternalCacheDir can return null even when storage is mounted, which leaves
                // ext null and selects the internal directory.
                File dir = context.getExternalCacheDir();
                if(dir != null) {
                    ext = dir.getAbsolutePath();
                }
            }
        }

        // Example: segments "a", "" and "b" on the internal cache give <cacheDir>/a/b, since empty
        // segments are skipped.
        builder.append(ext == null ? context.getCacheDir().getAbsolutePath() : ext);

        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    builder.append(File.separator).append(path);
                }
            }
        }

        File f = new File(builder.toString());
        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }

    public static String getDirPath(Context context, String...paths) {
        // Needs a non-null context, because getOrCreateDir returns null for a null one.
        return getOrCreateDir(context, paths).getAbsolutePath();
    }

    public static String getPicturesDirPath(Context context) {
        return getDirPath(context, Environment.DIRECTORY_PICTURES);
    }
}
