package com.library.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Files on the device.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The name without its last extension: "happy.png" gives "happy"; a name with no dot stays as it is. */
    public static String getFileNameNoEx(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > -1 ? name.substring(0, dot) : name;
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return delete(new File(path));
    }

    /** Deletes each of the paths (files or folders); a null list deletes nothing. */
    public static void deleteFiles(java.util.List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            deleteFile(path);
        }
    }

    /** Deletes a file or a folder with everything in it; true when nothing is left. */
    public static boolean deleteAll(File file) {
        return file != null && delete(file);
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }

    /** The outcome of savePic, reported on the thread that saved the picture. */
    public interface HandlerCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * Writes the bitmap to path off the calling thread (PNG when the path ends with .png, else
     * JPEG), creating the folder, then reports success or failure.
     */
    public static void savePic(final Bitmap bitmap, final String path, final HandlerCallback callback) {
        OS.async(() -> {
            boolean saved = false;
            if (bitmap != null && path != null) {
                File file = new File(path);
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                boolean png = path.toLowerCase().endsWith(".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                if (saved) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
