/*
 * Appends timestamped lines to per-type log files on a background task, but only when AppInfo
 * reports a debug build. A type has no file until getLogFile or ensureDir builds its path from
 * logDir, the type's partPath and the current timestamp. Until then isReady is false and write
 * drops lines. setLogDir must be called before the path is built, or the path starts with "null".
 */
package com.melsanor.filelog;

import android.text.TextUtils;
import android.util.Base64;

import com.library.util.AppInfo;
import com.library.util.OS;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class FileLog {

    public static String logDir;

    public static void setLogDir(String logDir) {
        FileLog.logDir = logDir;
    }

    /**
     * 写一行日志.
     */
    public static void write(Type type, String line) {
        if (isRelease() || !isReady(type)) {
            return;
        }
        OS.async(() -> {
            // The timestamp is taken when the task runs, not when write is called.
            String encrypted = encrypt(timestamp() + "  " + line);
            FileLog.appendLine(FileLog.getLogFile(type), encrypted);
        });
    }

    /**
     * 获取日志文件.
     */
    public static String getLogFile(Type type) {
        if (TextUtils.isEmpty(Type.getFilePath(type))) {
            ensureDir(type);
        }
        return Type.getFilePath(type);
    }

    /**
     * 追加一行.
     */
    public static void appendLine(String path, String line) {
        try (FileWriter filerWriter = new FileWriter(path, true);
             BufferedWriter bufWriter = new BufferedWriter(filerWriter)) {
            // The newline goes before each entry, so the file begins with an empty line and has no
            // trailing newline. The FileWriter flag true opens the file for appending.
            bufWriter.newLine();
            bufWriter.write(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确保目录存在.
     */
    public static void ensureDir(Type type) {
        if (!isRelease()) {
            // The directory ends in a separator, and the file name is the timestamp in yyyy-MM-dd
            // HH:mm:ss form inside it. The path is recorded before the directory is created, and
            // the result of mkdirs is not checked.
            String dir = logDir + Type.getPartPath(type);
            Type.setFilePath(type, dir + timestamp());
            File logDir = new File(dir);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        }
    }

    public static boolean isReady(Type type) {
        return Type.getFilePath(type) != null;
    }

    public static boolean isRelease() {
        return !AppInfo.isDebug();
    }

    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * AES 加密
     *
     */
    public static String encrypt(String ciphertext) {
        // Debug builds get the text back unchanged. Otherwise it is encrypted with AES in ECB mode
        // with PKCS5 padding and encoded as Base64 DEFAULT, which inserts line breaks. Any failure
        // returns null.
        if (AppInfo.isDebug())
            return ciphertext;
        String encrypted;
        try {
            String key = "YOUR_LOG_KEY";
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// "算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedBytes = cipher.doFinal(ciphertext.getBytes(StandardCharsets.UTF_8));
            encrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public enum Type {
        AI_VIDEO_EXERCISE(File.separator + "exercise" + File.separator + "video" + File.separator),
        ;

        private final String partPath;
        /**
         * The file path is mutable state on the enum constant, shared by every caller in the
         * process, and it is set once per run unless setFilePath is called again.
         */
        private String filePath;

        Type(String partPath) {
            this.partPath = partPath;
        }

        public static String getFilePath(FileLog.Type type) {
            return type.filePath;
        }

        public static void setFilePath(FileLog.Type type, String filePath) {
            type.filePath = filePath;
        }

        public static String getPartPath(FileLog.Type type) {
            return type.partPath;
        }
    }

}
