/*
 * Resolves file paths and FileProvider content URIs.
 */
package com.melsanor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public abstract class UriUtil {


    /**
     * Builds a content URI under the "<package>.provider" authority, which must match a declared
     * provider, and grants this package read and write access to it; a null context or file gives
     * null.
     */
    public static Uri getFileUri(Context context, File file) {

        if (context == null || file == null) {
            return null;
        }

        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    /**
     * Anything not starting with http counts as local, including null and relative names such as
     * "a.mp4"; "https..." does not.
     */
    public static boolean isLocalPath(String path){
        if (path == null){
            return true;
        }

        if (path.startsWith("/")) {
            return true;
        }
        return !path.startsWith("http");
    }
}
