/*
 * Gathers size, duration and display name for one media Uri in a blocking call and returns them as
 * a VideoInfo2 whose filePath is the Uri's path on both return paths. The MediaStore query fills
 * whichever columns the provider exposes. Each later step only fills a value the query left at
 * zero or empty. A file-scheme Uri can get its size from the file itself. The duration can come
 * from MediaMetadataRetriever, and the name from the Uri's last path segment.
 */
@file:JvmName("MediaInfoKt")

package com.melsanor.media.pick

import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import com.library.base.XApplication
import java.io.File

/**
 * 查询媒体文件信息（大小、时长、文件名）
 * 先通过 ContentResolver 查询；
 * 大小为 0 且为 file:// 时改用 [File.length]；
 * 时长 duration 优先走 ContentResolver，拿不到再用 [MediaMetadataRetriever] 兜底。
 * 该函数同步执行。
 */
fun queryMediaInfo(uri: Uri): VideoInfo2 {
    val context = XApplication.getInstance()
    var size = 0L
    // Zero doubles as "unknown" for size and duration, which is what triggers the fallbacks below.
    var duration = 0L
    var fileName: String? = null
    try {
        context.contentResolver.query(
            uri,
            arrayOf(
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DURATION,
                MediaStore.MediaColumns.DISPLAY_NAME
            ),
            null,
            null,
            null
        ).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex yields -1 when the provider lacks that column, so each read below
                // is guarded and the value keeps its default.
                val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                val durationIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
                val nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                if (sizeIndex >= 0) {
                    size = cursor.getLong(sizeIndex)
                }
                if (durationIndex >= 0) {
                    duration = cursor.getLong(durationIndex)
                }
                if (nameIndex >= 0) {
                    fileName = cursor.getString(nameIndex)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // This early return skips every fallback, so a failed query yields whatever was read
        // before the exception, often zeros and a null name.
        return VideoInfo2(uri.path, size, duration, fileName)
    }

    // size 兜底：file:// 且大小为 0 时回退到 File.length()
    if (size == 0L && uri.scheme == ContentResolver.SCHEME_FILE) {
        val path = uri.path
        // A null path becomes an empty File that does not exist, leaving size at 0.
        val file = File(path ?: "")
        if (file.exists()) {
            size = file.length()
        }
    }

    // duration 兜底：为 0 时改用 MediaMetadataRetriever
    if (duration == 0L) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (!durationStr.isNullOrEmpty()) {
                // A non-numeric string keeps the current duration, which is still 0 here.
                duration = durationStr.toLongOrNull() ?: duration
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Released in finally so the retriever is freed even when setDataSource throws;
                // its own failure is only logged.
                retriever.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // fileName 兜底：为空时回退到 lastPathSegment
    val resolvedName = if (fileName.isNullOrEmpty()) uri.lastPathSegment else fileName

    // resolvedName can still be null when the Uri has no path segments.
    return VideoInfo2(uri.path, size, duration, resolvedName)
}
