package com.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * File work on plain paths: delete (files or whole folders), copy, move, join files end to end, read
 * and write, and sizes for display.
 */
public final class FileBaseHandlerHelper extends UtilBase {

    /** The outcome of delete(path, callback): done with the deleted paths, or fail. */
    public interface FileDelCallback {
        void done(List msg);

        void fail();
    }

    private FileBaseHandlerHelper() {
    }

    public static boolean delete(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        deleteTree(file, new ArrayList<>());
        return !file.exists();
    }

    /** Deletes the file or folder and reports the deleted paths, or fail when some remain. */
    public static void delete(String path, FileDelCallback callback) {
        List<String> deleted = new ArrayList<>();
        boolean ok = path != null && !path.isEmpty();
        if (ok) {
            File file = new File(path);
            deleteTree(file, deleted);
            ok = !file.exists();
        }
        if (callback != null) {
            if (ok) {
                callback.done(deleted);
            } else {
                callback.fail();
            }
        }
    }

    private static void deleteTree(File file, List<String> deleted) {
        if (!file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteTree(child, deleted);
            }
        }
        if (file.delete()) {
            deleted.add(file.getAbsolutePath());
        }
    }

    public static boolean copy(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from)) {
            return readInputStream(to.getAbsolutePath(), in);
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves the file (copying, then deleting the source, when a rename is not possible). */
    public static boolean move(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (to.exists()) {
            to.delete();
        }
        if (from.renameTo(to)) {
            return true;
        }
        return copy(from, to) && from.delete();
    }

    /** Writes the stream to the file (replacing it) and closes the stream. */
    public static boolean readInputStream(String targetPath, InputStream in) {
        if (targetPath == null || in == null) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Joins the files, in the list's order, into the output file (replaced; empty for no input). */
    public static boolean merge(List<String> inputs, String outputPath) {
        if (outputPath == null) {
            return false;
        }
        File out = new File(outputPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            if (inputs != null) {
                for (String path : inputs) {
                    if (path == null || !new File(path).isFile()) {
                        continue;
                    }
                    try (InputStream in = new FileInputStream(path)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            os.write(buf, 0, n);
                        }
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readString(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The total size in bytes of the files in the folder (and its subfolders); 0 for null. */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** A size for display: 512 -> "512B", 1536 -> "1.5KB", 1048576 -> "1MB", then "GB". */
    public static String getFileSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(0, bytes) + "B";
        }
        DecimalFormat df = new DecimalFormat("#.#", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return df.format(kb) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return df.format(mb) + "MB";
        }
        return df.format(mb / 1024d) + "GB";
    }

    /** The part after the last dot of the name ("a.mp4" -> "mp4"); "" when there is none. */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }
}
