/*
 * Moves a finished video from a temporary file into the video album folder and remembers where it
 * went, so a later lookup can find it again. commit looks for an identical copy (same length and
 * MD5) under the expected names; otherwise it renames or copies the temp file to a free name. It
 * then stores the base name, path, MD5 and length as JSON in shared preferences under a hash of
 * weikeId. findSavedFile reads that record back, checks that the file still matches and drops the
 * record when it does not. The async variants run on one shared background thread and deliver
 * their result on the UI thread.
 */
package com.melsanor.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.util.MD5;
import com.library.util.OS;
import com.library.util.SharePreferenceUtil;
import com.library.util.aes256.AESUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.support.log.UMULog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class Weike2VideoSaveHelper {

    private static final String TAG = "Weike2VideoSaveHelper";
    private static final String PREF_NAME = "Weike2VideoDownload";
    private static final String VIDEO_SUFFIX = ".mp4";

    /**
     * Limit in UTF-8 bytes for a sanitized name, before the suffix is added.
     */
    private static final int MAX_FILE_NAME_BYTES = 240;
    /**
     * Highest sibling index tried: 1 to 99 add a counter in parentheses, and 100 switches to the
     * hash form.
     */
    private static final int MAX_SIBLINGS = 100;

    /**
     * A single thread runs all async work, so commits and lookups run one after another in the
     * order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface FileCallback {
        void onResult(@Nullable File file);
    }

    public static void commitAsync(@NonNull Context context,
                                   @NonNull String tempPath,
                                   @NonNull String baseName,
                                   @NonNull String weikeId,
                                   @NonNull FileCallback callback) {
        // The application context is captured, so the queued task holds no reference to an
        // activity.
        final Context appContext = context.getApplicationContext();
        runAsync("commit",
                () -> commit(appContext, tempPath, baseName, weikeId),
                callback);
    }

    public static void findSavedAsync(@NonNull String weikeId,
                                      @NonNull String originalName,
                                      @NonNull FileCallback callback) {
        runAsync("findSaved",
                () -> findSavedFile(weikeId, originalName),
                callback);
    }

    @Nullable
    public static File findSavedFile(@NonNull String weikeId, @NonNull String originalName) {
        final SharePreferenceUtil sp = new SharePreferenceUtil(PREF_NAME);
        final String key = hashName(weikeId);
        final String json = sp.getParameter(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            final JSONObject object = new JSONObject(json);
            final String path = object.optString("path");
            final String md5 = object.optString("md5");
            final String name = object.optString("base");
            if (originalName.equals(name) && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
                final File saved = resolveExistingFile(new File(path), name, weikeId,
                        object.optLong("length"), md5);
                if (saved != null) {
                    return saved;
                }
            }
        } catch (Exception e) {
            UMULog.e(TAG, "findSaved: " + e.getMessage());
        }

        sp.deleteParameter(key);
        return null;
    }

    @Nullable
    public static File commit(@NonNull Context context,
                              @NonNull String tempPath,
                              @NonNull String baseName,
                              @NonNull String weikeId) {
        final File temp = new File(tempPath);
        if (!temp.isFile()) {
            return null;
        }

        final long length = temp.length();
        final String md5 = MD5.getStreamMD5(tempPath);
        // An empty MD5 is only logged. The search for an existing copy is then skipped, and the
        // stored record carries no usable MD5, which findSavedFile rejects.
        if (TextUtils.isEmpty(md5)) {
            UMULog.e(TAG, "commit: md5 failed, " + tempPath);
        }

        final File albumDir = new File(FileUtil.getVideoPath(context));
        File target = TextUtils.isEmpty(md5)
                ? null
                : findAvailableFile(albumDir, baseName, weikeId, length, md5, null);
        // An identical file already exists, so the temp copy is deleted and the record points to
        // that existing file.
        if (target != null) {
            deleteTempFile(tempPath);
        } else {
            target = uniqueVideoFile(albumDir, baseName, weikeId);
            // Renaming is tried first; copyToAlbum runs only when renaming fails, for example
            // across file systems.
            if (!temp.renameTo(target) && !copyToAlbum(temp, target, weikeId)) {
                return null;
            }
        }

        try {
            final JSONObject object = new JSONObject();
            object.put("base", baseName);
            object.put("path", target.getAbsolutePath());
            object.put("md5", md5);
            object.put("length", length);
            new SharePreferenceUtil(PREF_NAME).addParameter(hashName(weikeId), object.toString());
        } catch (Exception e) {
            UMULog.e(TAG, "commit: save record failed, " + e.getMessage());
        }
        return target;
    }

    @Nullable
    public static File resolveExistingFile(@NonNull File savedFile,
                                           @NonNull String originalName,
                                           @NonNull String weikeId,
                                           long length,
                                           @NonNull String md5) {
        if (isMatchingFile(savedFile, length, md5)) {
            return savedFile;
        }
        final File dir = savedFile.getParentFile();
        return dir == null
                ? null
                : findAvailableFile(dir, originalName, weikeId, length, md5, savedFile);
    }

    @Nullable
    public static File findAvailableFile(@NonNull File dir,
                                         @NonNull String originalName,
                                         @NonNull String weikeId,
                                         long length,
                                         @NonNull String md5,
                                         @Nullable File exclude) {
        for (int i = 0; i <= MAX_SIBLINGS; i++) {
            final File candidate = buildVideoFile(dir, originalName, weikeId, i);
            if (candidate.equals(exclude)) {
                continue;
            }
            if (isMatchingFile(candidate, length, md5)) {
                return candidate;
            }
        }
        return null;
    }

    public static boolean isMatchingFile(@NonNull File candidate, long length, @NonNull String md5) {
        // A length of zero or less skips the size check. The MD5 is computed only for an existing
        // file of the right size, because && stops at the first false.
        return candidate.isFile()
                && (length <= 0 || candidate.length() == length)
                && md5.equals(MD5.getStreamMD5(candidate.getAbsolutePath()));
    }

    @NonNull
    public static File uniqueVideoFile(@NonNull File dir,
                                       @NonNull String originalName,
                                       @NonNull String weikeId) {
        int i = 0;
        File candidate = buildVideoFile(dir, originalName, weikeId, i);
        while (candidate.exists() && i++ <= MAX_SIBLINGS) {
            candidate = buildVideoFile(dir, originalName, weikeId, i);
        }
        return candidate;
    }

    @NonNull
    public static File buildVideoFile(@NonNull File dir,
                                      @NonNull String originalName,
                                      @NonNull String weikeId,
                                      int index) {
        // Index 0 gives the plain name, 1 to 99 give names like clip (3).mp4, and any higher index
        // gives the name plus an underscore and the first eight characters of the weikeId hash.
        if (index == 0) {
            return new File(dir, originalName + VIDEO_SUFFIX);
        }
        if (index <= 99) {
            return new File(dir, originalName + " (" + index + ")" + VIDEO_SUFFIX);
        }

        String hash = hashName(weikeId);
        if (hash.length() > 8) {
            hash = hash.substring(0, 8);
        }
        return new File(dir, originalName + "_" + hash + VIDEO_SUFFIX);
    }

    public static void runAsync(@NonNull String action,
                                @NonNull Callable<File> task,
                                @NonNull FileCallback callback) {
        executor.execute(() -> {
            File result = null;
            // Any exception from the task is logged and becomes a null result, so the callback
            // still runs on the UI thread.
            try {
                result = task.call();
            } catch (Exception e) {
                UMULog.e(TAG, action + ": " + e.getMessage());
            }

            final File finalResult = result;
            OS.runOnUiThread(() -> callback.onResult(finalResult));
        });
    }

    public static void deleteTempFile(@NonNull String path) {
        final File file = new File(path);
        if (file.exists() && !file.delete()) {
            UMULog.e(TAG, "deleteTemp: delete failed, " + path);
        }
    }

    /**
     * Copies into a hidden dot file named from the weikeId hash in the target folder, then renames
     * it to target, so the target name appears only once the copy is complete. On success the
     * source is deleted; on any failure the hidden file is removed and false is returned.
     */
    public static boolean copyToAlbum(@NonNull File source,
                                      @NonNull File target,
                                      @NonNull String weikeId) {
        final File parent = target.getParentFile();
        final File temp = new File(parent, "." + hashName(weikeId) + VIDEO_SUFFIX);
        try {
            Files.copy(source.toPath(), temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (temp.renameTo(target)) {
                deleteTempFile(source.getAbsolutePath());
                return true;
            }
            UMULog.e(TAG, "copyToAlbum: rename failed, "
                    + temp.getAbsolutePath() + " -> " + target.getAbsolutePath());
        } catch (Exception e) {
            UMULog.e(TAG, "copyToAlbum: " + e.getMessage());
        }

        deleteTempFile(temp.getAbsolutePath());
        return false;
    }

    @NonNull
    public static String getVideoPath(@NonNull Context context, @NonNull String weikeId) {
        File root = null;
        if (TeacherUtil.canWritePhoto()) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }

        return new File(new File(root, "weike2video"), hashName(weikeId) + VIDEO_SUFFIX)
                .getAbsolutePath();
    }

    @NonNull
    public static String hashName(@NonNull String value) {
        // Uses the MD5 hex from AESUtil, falling back to the hex of String.hashCode when that is
        // empty, so the result is never empty.
        final String md5 = AESUtil.getMD5(value.getBytes());
        return TextUtils.isEmpty(md5) ? Integer.toHexString(value.hashCode()) : md5;
    }

    @NonNull
    public static String sanitizeFileName(@Nullable String value, @NonNull String weikeId) {
        final String original = (value == null ? "" : value).trim();
        final StringBuilder builder = new StringBuilder(original.length());
        for (int i = 0; i < original.length(); i++) {
            final char c = original.charAt(i);
            builder.append(isIllegalFileChar(c) ? '_' : c);
        }

        String name = builder.toString();
        if (name.toLowerCase(Locale.ROOT).endsWith(VIDEO_SUFFIX)) {
            name = name.substring(0, name.length() - VIDEO_SUFFIX.length());
        }

        name = trimDotsAndSpaces(truncateUtf8(name, MAX_FILE_NAME_BYTES));
        return TextUtils.isEmpty(name) ? "VID_" + hashName(weikeId) : name;
    }

    public static boolean isIllegalFileChar(char value) {
        // Control characters 0 to 31, DEL, and the punctuation that common file systems reject in
        // names.
        return value <= 31 || value == 127
                || value == '<' || value == '>' || value == ':'
                || value == '"' || value == '/' || value == '\\'
                || value == '|' || value == '?' || value == '*';
    }

    @NonNull
    public static String trimDotsAndSpaces(@NonNull String value) {
        int start = 0;
        int end = value.length();
        // Only the two ends are stripped; dots and spaces inside the name stay.
        while (start < end && isDotOrSpace(value.charAt(start))) {
            start++;
        }
        while (end > start && isDotOrSpace(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(start, end);
    }

    public static boolean isDotOrSpace(char value) {
        return value == '.' || Character.isWhitespace(value);
    }

    @NonNull
    public static String truncateUtf8(@NonNull String value, int maxBytes) {
        if (value.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
            return value;
        }

        final BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(value);
        int start = iterator.first();
        int end = iterator.next();
        int bytes = 0;
        while (end != BreakIterator.DONE) {
            bytes += value.substring(start, end).getBytes(StandardCharsets.UTF_8).length;
            if (bytes > maxBytes) {
                return value.substring(0, start);
            }
            start = end;
            end = iterator.next();
        }
        return value;
    }
}
