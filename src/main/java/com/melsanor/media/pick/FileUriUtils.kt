package com.melsanor.media.pick

import android.net.Uri
import java.io.File

/**
 * File paths that the app's own pickers, camera and preview screens return, as file Uris.
 */
object FileUriUtils {

    /** A file Uri for the path, or null when there is no path. */
    @JvmStatic
    fun fromPath(path: String?): Uri? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return Uri.fromFile(File(path))
    }
}

/**
 * One picked Uri made ready as resolveUris makes a list: copied to a file and compressed. Null when
 * nothing was picked or the copy failed.
 */
fun resolveUri(uri: Uri?): Uri? {
    if (uri == null) {
        return null
    }
    return resolveUris(listOf(uri)).firstOrNull()
}
