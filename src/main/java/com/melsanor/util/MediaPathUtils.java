package com.melsanor.util;

import android.content.Context;

import com.library.util.MD5;

import java.io.File;

/**
 * Where the app keeps its media files: FileUtil's directories and file names, under the name the
 * media code uses, plus the few calls that take a context or delete a file.
 */
public abstract class MediaPathUtils extends FileUtil {

    /**
     * The cache file of the audio at this url: the same path FileUtil.getAudioCachePath gives,
     * which the players read, but under the given context's cache.
     */
    public static String getAudioCachePath(Context context, String url) {
        return getAacDir(context).concat(File.separator).concat(MD5.getStringMD5(url));
    }

    /** Deletes the file at this path; false when there is none or it could not be deleted. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
