/*
 * Manages compressed video files cached in the compressed_video folder of the app's external files
 * directory, each named by its key plus .mp4. buildCacheKey hashes the source path, size and
 * modification time together with the target spec, so a changed source or spec gets a new file.
 * getCachedPath touches a hit's modification time. trimCacheDir then uses that time both for age
 * expiry and for oldest-first eviction, skipping keys added with protect. startTrimAsync runs the
 * trim on a background thread, one at a time, guarded by trimRunning.
 */
package app.videocompress;

import android.content.Context;
import android.text.TextUtils;

import com.melsanor.support.log.UMULog;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import video.compress.CompressPlan;

/**
 * 压缩文件缓存管理。
 * <p>
 * 缓存目录：{@code context.getExternalFilesDir("compressed_video")/<key>.mp4}。
 */
public abstract class VideoCacheManager {

    private static final String TAG = "VideoCompress";

    /**
     * Accessor for trimRunning, used by the trim thread to clear the flag when it finishes.
     */
    public static AtomicBoolean getTrimRunning() {
        return trimRunning;
    }

    /** 缓存最大容量：500MB。 */
    private static final long MAX_CACHE_BYTES = 500L * 1024L * 1024L;
    /** 缓存最长保留：3 天。 */
    private static final long MAX_AGE_MILLIS = 3L * 24L * 3600L * 1000L;

    /** 受保护、清理时不删除的缓存文件 key。 */
    public static final Set<String> protectedNames =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Runs the trim on the calling thread; startTrimAsync wraps it in a background thread.
     */
    public static void trimCache(Context context) {
        trimCacheDir(context);
    }

    /**
     * 按 原路径 + 规格指纹 生成缓存 key（同一源 + 同一目标规格 → 同一 key）。
     * <p>
     * 规格指纹覆盖分辨率/码率/帧率/编码格式，目标规格变化即产生新 key，
     * 避免读到旧规格的缓存文件。参数为空时返回 null。
     */
    public static String buildCacheKey(String originPath,
                                       video.compress.CompressPlan plan) {
        if (TextUtils.isEmpty(originPath) || plan == null) {
            return null;
        }
        // File.length and lastModified return 0 for a missing source, so such a path still yields
        // a key.
        File src = new File(originPath);
        String fingerprint = originPath
                + "|" + src.length() + "|" + src.lastModified()
                + "|" + plan.getTargetWidth() + "x" + plan.getTargetHeight()
                + "|" + plan.getTargetBitrate()
                + "|" + plan.getTargetFrameRate()
                + "|" + plan.getTargetMimeType();
        // The fingerprint has the form path|size|mtime|WxH|bitrate|fps|mime, and changing any part
        // gives a different hash.
        return md5(fingerprint);
    }

    /** 安全删除指定 key 对应的缓存文件。 */
    public static void evictCache(Context context, String key) {
        File file = cacheFile(context, key);
        if (file != null && file.exists()) {
            // The delete result is only logged. Protection is not checked here, so a protected key
            // is still deleted.
            boolean deleted = file.delete();
            UMULog.d(TAG, "evict cache " + file.getAbsolutePath() + ", deleted=" + deleted);
        }
    }

    public static File cacheFile(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and no cache file
        // is offered in that case.
        File dir = context.getExternalFilesDir("compressed_video");
        if (dir == null) {
            return null;
        }
        // The directory is created on demand; if creation fails, null is returned instead of a
        // path.
        if (!dir.exists() && !dir.mkdirs()) {
            UMULog.e(TAG, "create cache dir failed : " + dir.getAbsolutePath());
            return null;
        }
        return new File(dir, key + ".mp4");
    }

    /**
     * 命中缓存则返回缓存路径（并刷新 lastModified 以维护 LRU），否则返回 null。
     */
    public static String getCachedPath(Context context, String key) {
        File file = cacheFile(context, key);
        // A zero-length file counts as a miss.
        if (file != null && file.exists() && file.length() > 0) {
            UMULog.d(TAG, "cache hit : " + file.getAbsolutePath());
            // Touching the mtime makes this file the newest for oldest-first eviction and restarts
            // its 3-day expiry.
            file.setLastModified(System.currentTimeMillis());
            return file.getAbsolutePath();
        }
        return null;
    }

    public static boolean isProtected(File file) {
        String name = file.getName();
        // 去掉 ".mp4"（若存在）得到 key
        int dot = name.indexOf(".mp4");
        String numericKey = dot > 0 ? name.substring(0, dot) : name;
        return protectedNames.contains(numericKey);
    }

    /** 保护 key 对应的缓存文件，清理时跳过。 */
    public static void protect(String key) {
        if (!TextUtils.isEmpty(key)) {
            protectedNames.add(key);
        }
    }

    /**
     * The hex is padded to 32 characters because BigInteger drops leading zeros. Example: a digest
     * whose first byte is 0x0f yields 31 hex digits and gets one leading 0.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            BigInteger bigInteger = new BigInteger(1, bytes);
            String hex = bigInteger.toString(16);
            StringBuilder sb = new StringBuilder(hex);
            while (sb.length() < 32) {
                sb.insert(0, "0");
            }
            return sb.toString();
        } catch (Exception e) {
            UMULog.e(TAG, "md5 failed : " + e.getMessage());
            // If hashing fails, the string's hashCode is used instead, which is shorter and may be
            // negative.
            return String.valueOf(text.hashCode());
        }
    }

    /** 取消对 key 的保护。 */
    public static void unprotect(String key) {
        if (!TextUtils.isEmpty(key)) {
            protectedNames.remove(key);
        }
    }

    /**
     * 先删除过期（{@code > 3d}）文件，再按 {@code lastModified}
     * 从旧到新累计删除，直到目录总大小 ≤ 500MB。被保护的文件不删除。
     */
    public static void trimCacheDir(Context context) {
        // Same directory as cacheFile, but it is not created here; a missing directory means there
        // is nothing to trim.
        File dir = context.getExternalFilesDir("compressed_video");
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        long now = System.currentTimeMillis();
        int expiredDeleted = 0;
        int lruDeleted = 0;
        List<File> keep = new ArrayList<>(files.length);
        long totalSize = 0L;

        // 1. 先删过期文件
        for (File file : files) {
            // Protected files and non-files are skipped entirely, so they are neither deleted nor
            // counted in totalSize.
            if (file == null || !file.isFile() || isProtected(file)) {
                continue;
            }
            // Example: a file last touched 4 days ago exceeds MAX_AGE_MILLIS (259,200,000 ms) and
            // is deleted whether or not the cache is full.
            long age = now - file.lastModified();
            if (age > MAX_AGE_MILLIS) {
                // A failed delete is not counted, and the file is also left out of the size pass.
                if (file.delete()) {
                    expiredDeleted++;
                }
                continue;
            }
            keep.add(file);
            totalSize += file.length();
        }

        // 2. 大小超限则按 lastModified 从旧到新累计删除
        if (totalSize > MAX_CACHE_BYTES) {
            // Sorted oldest lastModified first, so recently hit files are deleted last.
            Collections.sort(keep, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : keep) {
                // Example: with 520 MB remaining and a 30 MB oldest file, deleting that file
                // leaves 490 MB and the loop stops.
                if (totalSize <= MAX_CACHE_BYTES) {
                    break;
                }
                if (isProtected(file)) {
                    continue;
                }
                // The size is read before deleting, because length reports 0 once the file is
                // gone.
                long size = file.length();
                if (file.delete()) {
                    lruDeleted++;
                    totalSize -= size;
                }
            }
        }

        if (expiredDeleted > 0 || lruDeleted > 0) {
            UMULog.d(TAG, "trim cache done, expired=" + expiredDeleted
                    + ", lru=" + lruDeleted + ", remain=" + totalSize + "B");
        }
    }

    /**
     * 在独立低优先级线程上异步清理缓存，不阻塞调用线程。
     * 用 AtomicBoolean 防止清理并发重复执行。
     */
    public static void startTrimAsync(Context context) {
        if (context == null) {
            return;
        }
        // compareAndSet lets only one caller start a trim. Other callers return at once until the
        // running trim clears the flag.
        if (!trimRunning.compareAndSet(false, true)) {
            return;
        }
        // The application context is held so the thread does not keep an Activity alive.
        final Context appContext = context.getApplicationContext();
        Thread trimThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    trimCache(appContext);
                } catch (Throwable e) {
                    UMULog.e(TAG, "trim cache failed : " + e.getMessage());
                } finally {
                    // The flag is cleared in finally, so an exception during trimming does not
                    // block later trims.
                    getTrimRunning().set(false);
                }
            }
        }, "video-compress-trim");
        trimThread.setPriority(Thread.MIN_PRIORITY);
        trimThread.start();
    }

    /**
     * Shared flag that stays true while a trim thread is running.
     */
    public static final AtomicBoolean trimRunning = new AtomicBoolean(false);
}
