/*
 * Maps a path to a local file path kept in a preference store, falling back to the given path.
 * getCachedPath returns the stored path only when it is non-empty and the file still exists. An
 * entry whose file is gone is blanked, so later lookups skip the file check.
 */
package imageload;

import android.text.TextUtils;

import com.library.util.SharePreferenceUtil;

import java.io.File;

public abstract class ImagePathCache {
    public static final SharePreferenceUtil cacheStore = new SharePreferenceUtil("glideMatch");

    public static String getCachedPath(String path) {
        String urlPath = cacheStore.getParameter(path);

        if (!TextUtils.isEmpty(urlPath)) {
            if (new File(urlPath).exists()) {
                return urlPath;
            } else {
                putCachedPath(path, "");
            }
        }

        return path;
    }

    public static void putCachedPath(String path, String localPath) {
        cacheStore.addParameter(path, localPath);
    }
}
