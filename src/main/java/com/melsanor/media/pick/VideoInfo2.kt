/*
 * Holds a media path, size, duration and name, with equality and hashing over all four fields.
 */
package com.melsanor.media.pick

/**
 * 视频信息
 *
 */
class VideoInfo2(
    val filePath: String?,
    val size: Long,
    val duration: Long,
    var fileName: String?
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is VideoInfo2) return false

        if (filePath != o.filePath) return false
        if (size != o.size) return false
        if (duration != o.duration) return false
        return fileName == o.fileName
    }

    /**
     * Combines the same four fields as equals, so equal objects hash alike; since fileName is a
     * var, changing it alters the hash.
     */
    override fun hashCode(): Int {
        var result = filePath?.hashCode() ?: 0
        result = 31 * result + size.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (fileName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VideoInfo(filePath=$filePath, size=$size, duration=$duration, fileName=$fileName)"
    }
}
