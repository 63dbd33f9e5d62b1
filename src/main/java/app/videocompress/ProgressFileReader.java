/*
 * Reads the progress file FFmpeg writes during compression and extracts the latest out_time_us
 * value. readLastProgressUs reads at most the last 4096 bytes of the file and passes them to
 * parseProgressUs, which scans the lines from the end. Both return -1 when no usable value exists.
 */
package app.videocompress;

import android.text.TextUtils;

import com.melsanor.support.log.UMULog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 读取 FFmpeg progress 文件并解析 out_time_us。 */
public abstract class ProgressFileReader {

    /** 解析 ffmpeg progress 文件内容，返回最近一行的 out_time_us（微秒），无则 -1。 */
    public static long parseProgressUs(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1L;
        }
        String[] lines = content.split("\n");
        // Scanning backwards returns the newest value first. Lines holding N/A, negative or
        // unparsable values are skipped in favour of earlier lines. Example: out_time_us=2000000
        // followed by out_time_us=N/A returns 2000000.
        for (int i = lines.length - 1; i >= 0; i--) {
            String line = lines[i].trim();
            if (line.startsWith("out_time_us=")) {
                String value = line.substring("out_time_us=".length()).trim();
                if (!"N/A".equals(value)) {
                    try {
                        long us = Long.parseLong(value);
                        if (us >= 0) {
                            return us;
                        }
                    } catch (NumberFormatException ignore) {
                        // 该行解析失败，继续向更早的行查找
                    }
                }
            }
        }
        return -1L;
    }

    /** 读取 progress 文件，返回最近一行的 out_time_us（微秒），无则 -1。 */
    public static long readLastProgressUs(String progressPath) {
        if (TextUtils.isEmpty(progressPath)) {
            return -1L;
        }
        File file = new File(progressPath);
        // A missing or empty file is treated as no progress yet rather than as an error.
        if (!file.exists() || file.length() <= 0) {
            return -1L;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long length = raf.length();
            // 只读取文件尾部 4KB，足够覆盖几行进度
            final int tailSize = 4096;
            int readLen = (int) Math.min(length, tailSize);
            // Example: a 10000-byte file seeks to 5904 and reads 4096 bytes, while a 300-byte file
            // is read whole. A first line cut off by the seek loses its key prefix and is skipped
            // by the parser.
            raf.seek(length - readLen);
            byte[] buffer = new byte[readLen];
            raf.readFully(buffer);
            String content = new String(buffer, "UTF-8");
            return parseProgressUs(content);
        } catch (IOException e) {
            UMULog.e("VideoCompress", "read progress file failed : " + e.getMessage());
            return -1L;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignore) {
                    // ignore
                }
            }
        }
    }
}
