/*
 * Turns picked Uris into app-owned files and compresses them. copyUriToFile copies each Uri's
 * stream into a new temp file and returns a file Uri or null. compressUris writes a JPEG per input
 * to the compress directory. resolveUris chains the two and then deletes each copy that
 * compression replaced, so only the final outputs remain on disk.
 */
@file:JvmName("PickFilesKt")

package com.melsanor.media.pick

import android.net.Uri
import android.os.Build
import app.common.ImageCompressor
import com.library.base.XApplication
import com.melsanor.util.FileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun normalizeMaxCount(maxChooseCount: Int): Int {
    // Zero or negative means no limit, e.g. 0 becomes Int.MAX_VALUE while 9 stays 9.
    return if (maxChooseCount <= 0) Int.MAX_VALUE else maxChooseCount
}

fun isAndroid13OrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}

fun copyUriToFile(uri: Uri?): Uri? {
    if (uri == null) return null
    val context = XApplication.getInstance()
    val resolver = context.contentResolver
    val mimeType = resolver.getType(uri)
    val isVideo = mimeType?.startsWith("video/") == true
    val prefix = if (isVideo) "video" else "image"
    // Only MP4 gets an extension; other types keep an empty suffix, so the temp file has no
    // extension.
    val extension = if ("video/mp4".equals(mimeType, true)) ".mp4" else ""
    // Videos are copied under filesDir/video, everything else into the photo_picker cache
    // subdirectory.
    val dir = if (isVideo) {
        File(context.filesDir, "video").apply { mkdirs() }
    } else {
        File(FileUtil.getCacheSubDirPath(context, "photo_picker"))
    }
    val outFile = try {
        File.createTempFile("${prefix}_", extension, dir)
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
    return try {
        val copied = resolver.openInputStream(uri)?.use { input ->
            FileOutputStream(outFile).use { output -> input.copyTo(output) }
        }
        if (copied != null) {
            Uri.fromFile(outFile)
        } else {
            // A null stream leaves copied null, so the empty temp file is removed before returning
            // null.
            outFile.delete()
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        outFile.delete()
        null
    }
}

/**
 * 将 URI 列表解析为落盘副本 → 图片压缩 → 必要时删除中间文件，返回最终 URI 列表。
 * 该函数同步执行。
 */
fun resolveUris(uris: List<Uri>): List<Uri> {
    // 1. 把每个入参 URI 落成 Uri.fromFile。失败的项会被丢弃。
    val diskUris = uris.mapNotNull { copyUriToFile(it) }
    // 2. 压缩落盘副本（保留 1:1 对应长度）。
    val compressed = compressUris(diskUris)
    // 3. 删除压缩过程中替换掉的中间落盘文件。
    diskUris.zip(compressed).forEach { (disk, out) ->
        val srcPath = disk.path
        // The output list matches diskUris index for index, so zip pairs each copy with its
        // result; a copy is deleted only when compression wrote to a different path.
        if (srcPath != null && srcPath != out.path) {
            File(srcPath).delete()
        }
    }
    return compressed
}

/**
 * 图片压缩，保留 1:1 对应长度。
 * 路径为空的项在对应位置保留原 URI。
 */
fun compressUris(uris: List<Uri>): List<Uri> {
    val context = XApplication.getInstance()
    val outDir = File(FileUtil.getCompressDir(context))
    val ts = System.currentTimeMillis()
    return uris.mapIndexed { index, uri ->
        val srcPath = uri.path ?: return@mapIndexed uri
        // All outputs of one call share ts and differ by index, e.g. 1700_0.jpg and 1700_1.jpg.
        val out = File(outDir, "${ts}_${index}.jpg").absolutePath
        val compressedPath = ImageCompressor.ImageCompressBuilder(context)
            .setSourcePath(srcPath)
            .compressTo(out)
            .resultPath
        Uri.fromFile(File(compressedPath))
    }
}
