/*
 * Builds per-teacher cache file paths for tiny recordings, segment data and text data, and writes
 * segment and text data to those paths as plain text. A save call checks its inputs and turns the
 * data into a string with toString(). It then derives the target path from segmentFilePath or
 * textFilePath, hands both to writeFile, which replaces any older file, and returns the path.
 * recordFilePath only builds a path and writes nothing. Every path builder shares one naming
 * scheme: version type, teacher id and the caller's id joined by underscores.
 */
package app.flutter3;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.VersionTypeHelper;
import com.melsanor.business.common.flutter.bean.tiny.TinyDataBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.util.MediaPathUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class TinyFiles {

    /**
     * Returns null for a null context or an empty id; otherwise the file goes in the tiny/record
     * cache subfolder, with an .mp3 extension when isEn is true and .pcm otherwise.
     */
    public static String recordFilePath(Context context, String id, boolean isEn) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        String path = MediaPathUtils.getCacheSubDirPath(context, "tiny", "record");
        // With version type v, teacher id t and id 42, the name is v_t_42.mp3 or v_t_42.pcm; the
        // teacher id keeps the files of different teachers apart.
        String fileName = VersionTypeHelper.getVersionType() + "_" + TeacherUtil.getTeacherId() + "_" + id + (isEn ? ".mp3" : ".pcm");
        return path.concat(File.separator) + fileName;
    }

    public static String segmentFilePath(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        String path = MediaPathUtils.getCacheSubDirPath(context, "tiny", "segment");
        String fileName = VersionTypeHelper.getVersionType() + "_" + TeacherUtil.getTeacherId() + "_" + id + ".txt";
        return path.concat(File.separator) + fileName;
    }

    public static String textFilePath(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        String path = MediaPathUtils.getCacheSubDirPath(context, "tiny", "text");
        String fileName = VersionTypeHelper.getVersionType() + "_" + TeacherUtil.getTeacherId() + "_" + id + ".txt";
        return path.concat(File.separator) + fileName;
    }

    /**
     * Does nothing for an empty path or empty text, so empty text leaves any existing file
     * untouched; I/O errors are printed and swallowed, so callers get no failure signal.
     */
    public static void writeFile(String filePath, String text) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        File file = new File(filePath);
        // Deleting first means the file ends up holding only the new text.
        if (file.exists()) {
            //如果已存在:删除旧文件更新内容
            file.delete();
        }

        try {
            file.createNewFile();
            // try-with-resources closes the writer even when write throws.
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file))) {
                bufferedWriter.write(text);
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String saveSegments(Context context, String id, TinyDataBean data) {
        if (null == data) {
            return null;
        }
        // Only the bean's tinySegmentMap is saved; a null bean returns null without touching any
        // file.
        return saveSegmentData(context, id, data.tinySegmentMap);
    }

    public static String saveSegmentData(Context context, String id, Object data) {
        if (null == context || TextUtils.isEmpty(id) || null == data) {
            return null;
        }
        String textData = data.toString();
        String segmentFilePath = segmentFilePath(context, id);
        // The path is returned even when writeFile skipped or failed, so a non-null result does
        // not prove that the file exists.
        writeFile(segmentFilePath, textData);
        return segmentFilePath;
    }

    public static String saveTexts(Context context, String id, TinyDataBean data) {
        if (null == data) {
            return null;
        }
        // Mirrors saveSegments but writes tinyTextMap into the tiny/text folder.
        return saveTextData(context, id, data.tinyTextMap);
    }


    public static String saveTextData(Context context, String id, Object data) {
        if (null == context || TextUtils.isEmpty(id) || null == data) {
            return null;
        }
        String textData = data.toString();
        String textFilePath = textFilePath(context, id);
        writeFile(textFilePath, textData);
        return textFilePath;
    }
}
