/*
 * Builds app storage locations, creates them, and names new files inside them, along with a few
 * file operations for raw resources, crash logs and sandbox files. getCacheSubDir and
 * getFilesSubDir are the base that most path getters call. Each uses external app storage only
 * when TeacherUtil.canWritePhoto() is true and external media is mounted, otherwise internal
 * storage. Each then appends the non-empty sub-directory names and creates the directory. Gallery
 * paths come from AndroidStoreHelper instead, and new file names take a timestamp from TimeFormat.
 */
package com.melsanor.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.library.base.XApplication;
import com.library.util.AndroidStoreHelper;
import com.library.util.AppInfo;
import com.library.util.FileBaseHandlerHelper;
import com.library.util.FileUtils;
import com.library.util.MD5;
import com.library.util.OS;
import com.library.util.aes256.AESUtil;
import com.melsanor.media.pick.PickFilesKt;
import com.melsanor.constants.TeacherUtil;
import app.common.TimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * 这里是文件相关的工具类，专门用于将文件细化到一个工具类中
 */
public abstract class FileUtil {
    /**
     * 获取视频剪切缓存目录
     *
     * @param context
     * @return
     */
    public static String getClipCacheDir(Context context) {
        // Resolves to <cache root>/video/clip and creates it. clearMediaCache deletes this
        // directory together with the frame directory.
        return getCacheSubDirPath(context, "video", "clip");
    }

    /**
     * 获取视频截取帧缓存目录
     * @param context
     * @return
     */
    public static String getFrameCacheDir(Context context) {
        return getCacheSubDirPath(context, "video", "frame");
    }

    /**
     * 指定路径是否为tiny图片
     * @param path
     * @return
     */
    public static boolean isTinyImagePath(String path) {
        if (path != null) {
            // A path matches only if it ends in a slash, then TINY_, exactly 8 digits, an
            // underscore, exactly 9 digits and .jpg. For example, /a/TINY_12345678_123456789.jpg
            // matches, while the same name ending in .jpeg, or without a slash before TINY_, does
            // not.
            return path.matches("^.*\\/TINY_\\d{8}_\\d{9}\\.jpg$");
        }
        return false;
    }
    /**
     * 是否为沙盒内文件
     *
     * @param filePath
     * @return
     */
    public static boolean isSandboxFile(String filePath) {
        if (filePath == null) {
            return false;
        }

        // Uses the application context and plain prefix matching against four app-specific
        // directories. An external directory is skipped when its getter returns null.
        Context context = XApplication.getInstance();
        // 内部文件目录
        if (filePath.startsWith(context.getFilesDir().getAbsolutePath())) {
            return true;
        }
        // 内部缓存
        if (filePath.startsWith(context.getCacheDir().getAbsolutePath())) {
            return true;
        }

        // 外存文件目录
        File file = context.getExternalFilesDir(null);
        if (file != null && filePath.startsWith(file.getAbsolutePath())) {
            return true;
        }

        // 外存缓存
        file = context.getExternalCacheDir();
        if (file != null && filePath.startsWith(file.getAbsolutePath())) {
            return true;
        }

        return false;
    }

    /**
     * 将raw资源存储为图片
     *
     * @param context
     * @param resId
     * @return 完整文件路径
     */
    public static String saveRawResourceAsPicture(Context context, int resId) {
        try {
            // The name depends only on resId, so the file acts as a cache: once res_<resId>.jpg
            // exists, its path is returned without copying again.
            String pictureFilePath = FileUtil.getPicturesDir(context) + File.separator + "res_" + resId + ".jpg";
            File pictureFile = new File(pictureFilePath);
            if (!pictureFile.exists()) {
                try (InputStream inputStream = context.getResources().openRawResource(resId);
                     FileOutputStream fileOutputStream = new FileOutputStream(pictureFilePath)) {

                    int count;
                    byte[] buffer = new byte[4096];
                    while ((count = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    // A partly written file is deleted before rethrowing, so a later call does not
                    // find it and return a truncated copy. The outer catch then turns the error
                    // into a null result.
                    pictureFile.delete();
                    throw e;
                }
            }

            return pictureFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 保存崩溃日志
     *
     * @param context
     * @param throwable
     */
    public static void saveCrashLog(Context context, Throwable throwable) {
        try {
            // File names have minute resolution and the stream is opened in append mode, so
            // crashes within the same minute go into one file, one after another.
            String path = FileUtil.getFilesSubDirPath(context, "crash") +
                    File.separator +
                    TimeFormat.formatNow("yyyyMMddHHmm") + ".txt";

            FileOutputStream fileOutputStream = new FileOutputStream(path, true);
            PrintStream printStream = new PrintStream(fileOutputStream);
            throwable.printStackTrace(printStream);
            printStream.flush();
            printStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除音视频剪辑与分屏缓存
     *
     * @param context
     */
    public static void clearMediaCache(final Context context) {
        // Deletion runs on a new thread, so this method returns before the directories are gone.
        // Any later getter call creates the directories again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清除剪辑缓存
                String path = getClipCacheDir(context);
                FileBaseHandlerHelper.delete(path);

                // 清除截取帧缓存
                path = getFrameCacheDir(context);
                FileBaseHandlerHelper.delete(path);
            }
        }).start();
    }

    /**
     * 拷贝raw资源
     *
     * @param context
     * @param rawResId
     * @param targetPath
     */
    public static void copyRawResource(Context context, int rawResId, String targetPath) {
        // Throws Resources.NotFoundException if rawResId does not name a resource.
        InputStream inputStream = context.getResources().openRawResource(rawResId);
        FileBaseHandlerHelper.readInputStream(targetPath, inputStream);
    }

    /**
     * 删除沙盒文件
     *
     * @param filePath
     */
    public static void deleteSandboxFile(String filePath) {
        if (filePath == null) {
            return;
        }

        // When isAndroid13OrLater() is false the method returns without deleting anything, even
        // inside the sandbox.
        if (!PickFilesKt.isAndroid13OrLater()) {
            return;
        }

        // Only paths under the app's own directories are deleted. Other paths are left alone and
        // logged in debug builds.
        if (FileUtil.isSandboxFile(filePath)) {
            FileUtils.deleteFile(filePath);

            if (AppInfo.isDebug()) {
                Log.d("cache", "删除沙盒文件 " + filePath);
            }
        } else {
            if (AppInfo.isDebug()) {
                Log.d("cache", "不是沙盒文件 " + filePath);
            }
        }
    }

    /**
     * 删除沙盒文件（异步执行）
     *
     * @param filePath
     */
    public static void deleteSandboxFileAsync(String filePath) {
        OS.async(() -> deleteSandboxFile(filePath));
    }

    public static String getAacDir(Context context) {
        return FileUtil.getCacheSubDirPath(context, "audio", "aac");
    }

    public static String getMp3Dir(Context context) {
        return FileUtil.getCacheSubDirPath(context, "audio", "mp3");
    }

    public static String getAudioCachePath(final String url) {
        XApplication application = XApplication.getInstance();
        // The file name is the URL's MD5.getStringMD5 digest with no extension, so the same URL
        // always maps to the same file under the aac directory.
        return getAacDir(application).concat(File.separator).concat(MD5.getStringMD5(url));
    }

    public static String getWavDir(Context context) {
        return FileUtil.getCacheSubDirPath(context, "audio", "wav");
    }

    /**
     * 获得系统的缓存目录
     *
     * @param context
     * @return
     */
    public static File getCacheSubDir(final Context context, String... subDirs) {
        if (context == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        // 写 SDCard 权限
        String absolutePath = null;
        // The external cache is used only when the write check passes and media is mounted. If
        // getExternalCacheDir still returns null, the internal getCacheDir is used instead.
        if (TeacherUtil.canWritePhoto() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = context.getExternalCacheDir();
            if (file != null) {
                absolutePath = file.getAbsolutePath();
            }
        }
        builder.append(absolutePath == null ? context.getCacheDir().getAbsolutePath() : absolutePath);
        // Null or empty names are skipped, so (ctx, "video", "", "clip") gives <root>/video/clip.
        // With no names, the root itself is returned.
        if (subDirs != null) {
            for (String dir : subDirs) {
                if (!TextUtils.isEmpty(dir)) {
                    builder.append(File.separator).append(dir);
                }
            }
        }

        File file = new File(builder.toString());
        // The mkdirs result is not checked, so the File is returned whether or not the directory
        // was created.
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static String getCacheSubDirPath(final Context context, String... subDirs) {
        return getCacheSubDir(context, subDirs).getAbsolutePath();
    }

    public static String getPicturesDir(Context context) {
        return FileUtil.getCacheSubDirPath(context, Environment.DIRECTORY_PICTURES);
    }

    public static String newAacFilePath(Context context) {
        // Only the directory is created. The file is not, and the name has no extension.
        return FileUtil.getAacDir(context) + File.separator + TimeFormat.formatFileTimestamp(System.currentTimeMillis());
    }

    public static String newPictureFilePath(Context context) {
        return FileUtil.getPicturesDir(context) + File.separator + TimeFormat.formatFileTimestamp(System.currentTimeMillis());
    }

    public static String newMp3FilePath(Context context) {
        return FileUtil.getMp3Dir(context) + File.separator + TimeFormat.formatFileTimestamp(System.currentTimeMillis());
    }

    public static String newImageFilePath(Context context) {

        return FileUtil.getPicturePath(context) + File.separator + "IMG_" +
                TimeFormat.formatFileTimestamp(System.currentTimeMillis()) + (TeacherUtil.canWritePhoto() ? ".jpg" : "");
    }

    public static String newVideoFilePath(Context context) {

        return FileUtil.getVideoPath(context) + File.separator + "VID_" +
                TimeFormat.formatFileTimestamp(System.currentTimeMillis()) + ".mp4";
    }


    /**
     * 获得用户目录
     * 有外部存储写权限且外部存储已挂载时使用外部 Files 目录，否则使用应用私有 Files 目录。
     *
     * @param context
     * @return
     */
    public static File getFilesSubDir(Context context, String... subDirs) {
        // 如果传进来的内容就为null的话，就不往下走了
        if (context == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        // 是否有外部存储写权限
        String filesAbsolutePath = null;
        if (TeacherUtil.canWritePhoto() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = context.getExternalFilesDir("");
            if (file != null) {
                filesAbsolutePath = file.getAbsolutePath();
            }
        }
        // 路径添加
        builder.append(filesAbsolutePath == null ? context.getFilesDir().getAbsolutePath() : filesAbsolutePath);
        if (subDirs != null) {
            for (String dir : subDirs) {
                if (!TextUtils.isEmpty(dir)) {
                    builder.append(File.separator).append(dir);
                }
            }
        }

        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 得到用户目录
     *
     * @param context
     * @return 完整路径
     */
    public static String getFilesSubDirPath(Context context, String... subDirs) {
        return getFilesSubDir(context, subDirs).getAbsolutePath();
    }

    public static String getFlutterCachePath(Context context, String url) {
        String md5 = MD5.getStringMD5(url);
        // If no digest comes back, the url itself is returned instead of a path, so callers can
        // receive a string that is not a local file.
        if (TextUtils.isEmpty(md5)) {
            return url;
        }
        // Only the Pictures cache directory is created here. The flutter sub-directory and the
        // file are not.
        return FileUtil.getPicturesDir(context) + File.separator + "flutter" + File.separator + md5;
    }

    /**
     * 获取压缩图片保存目录
     *
     * @param context
     * @return
     */
    public static String getCompressDir(Context context) {
        // The compress directory is appended as plain text and is not created, unlike the Pictures
        // directory above it.
        return FileUtil.getCacheSubDirPath(context, Environment.DIRECTORY_PICTURES) + File.separator + "compress";
    }

    public static String buildTimestampFileName(String prefix, String suffix) {
        // The result starts with a separator and is meant to be appended to a directory. For
        // prefix IMG and suffix jpg it gives /IMG_<timestamp>.jpg.
        return File.separator + prefix + "_"
                + TimeFormat.formatFileTimestamp(System.currentTimeMillis())
                + "." + suffix;
    }

    /**
     * 获取一个本地音频文件的路径
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getTinyMusicPath(Context context, String fileName) {
        // With write permission the file is tiny_<md5>.mp3 under the files Music directory.
        // Without it, the file sits directly in the internal cache with the bare digest and no
        // extension, so the two branches name the same fileName differently.
        if (TeacherUtil.canWritePhoto()) {
            StringBuilder builder = new StringBuilder();
            builder.append(FileUtil.getFilesSubDirPath(context, Environment.DIRECTORY_MUSIC))
                    .append(File.separator)
                    .append("tiny_")
                    .append(AESUtil.getMD5(fileName.getBytes()))
                    .append(".mp3");
            return builder.toString();
        } else {
            return context.getCacheDir().getAbsolutePath().concat(File.separator).concat(AESUtil.getMD5(fileName.getBytes()));
        }
    }

    /**
     * 按时间存储到相册路径
     *
     * @param context
     * @return
     */
    public static String newTinyImagePath(Context context) {
        // Same pattern as newImageFilePath with a TINY_ prefix. isTinyImagePath can only match
        // such a name when the .jpg branch applies.
        return FileUtil.getPicturePath(context) + File.separator + "TINY_" +
                TimeFormat.formatFileTimestamp(System.currentTimeMillis()) + (TeacherUtil.canWritePhoto() ? ".jpg" : "");
    }

    /**
     * 返回照片地址
     *
     * @param context
     * @return
     */
    public static String getPicturePath(Context context) {
        // Gallery and video paths pass a fixed album name and the same canWritePhoto() flag that
        // the cache and files roots use.
        return AndroidStoreHelper.getPicturePath(context, "Nimbus", TeacherUtil.canWritePhoto());
    }

    public static String getVideoPath(Context context) {
        return AndroidStoreHelper.getVideoPath(context, "Nimbus", TeacherUtil.canWritePhoto());
    }
}
