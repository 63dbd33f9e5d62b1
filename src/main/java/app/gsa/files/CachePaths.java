/*
 * Builds cache and temp file paths and creates the folders they need. Cache folders sit under
 * external cache only when a user toggle allows writing and storage is mounted. Otherwise, or when
 * external cache is unavailable, they fall back to internal cache, with non-empty path segments
 * appended in order. The AI cache path nests under "AI" and a segment of app version name plus
 * subpath. Video and picture temp paths live in private app dirs from `getDir`.
 */
package app.gsa.files;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.support.log.UMULog;

import java.io.File;
import java.util.UUID;

import app.callbacks.DeviceInfo2;
import app.callbacks.Toggle;
import app.common.TimeFormat;

/**
 * 缓存目录与临时文件路径
 */
public abstract class CachePaths {

    /**
     * 获取 AI 模块的缓存目录
     *
     * @param context 上下文
     * @param path    子路径
     * @return 缓存目录的绝对路径
     */
    public static String getAiCachePath(Context context, String path) {
        return buildAiCachePath(context, path, null);
    }


    /**
     * 构建 AI 模块的缓存路径，末尾带路径分隔符
     *
     * @param context 上下文
     * @param path    子路径
     * @param suffix  末级子目录，可为空
     * @return 缓存目录的绝对路径
     */
    public static String buildAiCachePath(Context context, String path, String suffix) {
        VersionTypeHelper.getVersionType();
        Router.getService(DeviceInfo2.class);
        // The version name and `path` are joined with no separator. For example, name "V" and path
        // "x" give ".../AI/Vx/". A null or empty suffix adds no folder, and a separator is always
        // appended.
        return getCacheDirectoryPath(context, "AI",
                Router.getService(DeviceInfo2.class).getVersionName() + path, suffix) + File.separator;
    }

    public static File getCacheDirectory(Context context, String... paths) {
        if (context == null) {
            return null;
        }

        StringBuilder cachePathBuilder = new StringBuilder();
        String rootPath = null;
        // The toggle is checked first; if it is off, the internal cache dir is used even when
        // external storage is mounted.
        boolean isAllowedToWriteFile = Router.getService(Toggle.class, "/GET_USER_RELATIVE_ACTION").isEnabled();
        if (isAllowedToWriteFile && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File extDir = context.getExternalCacheDir();
            // `getExternalCacheDir` can return null, which falls through to the internal cache dir
            // below.
            rootPath = extDir != null ? extDir.getAbsolutePath() : null;
        }

        cachePathBuilder.append(rootPath != null ? rootPath : context.getCacheDir().getAbsolutePath());
        if (paths != null) {
            for (String name : paths) {
                // Null or empty segments are skipped, so no doubled separators appear.
                if (!TextUtils.isEmpty(name)) {
                    cachePathBuilder.append(File.separator).append(name);
                }
            }
        }
        File cacheDir = new File(cachePathBuilder.toString());
        if (!cacheDir.exists()) {
            // Any missing parents are created too; the result of `mkdirs` is not checked, so the
            // returned dir may still not exist.
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static String getCacheDirectoryPath(Context context, String... paths) {
        // A null context makes `getCacheDirectory` return null, and this call then throws
        // NullPointerException.
        return getCacheDirectory(context, paths).getAbsolutePath();
    }

    public static String createVideoTempPath(Context context){
        // The name comes from the current time, so two calls that format to the same timestamp
        // give the same path.
        String filename = "VID_" + TimeFormat.formatFileTimestamp(System.currentTimeMillis()) + ".mp4";
        String path = context.getDir("gsa_dir", Context.MODE_PRIVATE).getPath() + File.separator + filename;
        UMULog.d("getVideoTempPath: " + path);
        File fileTemp = new File(path);
        // 要判断一下父文件夹是否存在，并计划创建才行，不然会报错
        if (!fileTemp.getParentFile().exists()) {
            fileTemp.getParentFile().mkdirs();
        }
        return path;
    }

    public static String getPicSlicesDir(Context context){
        File pic = context.getDir("PicSlices", Context.MODE_PRIVATE);
        // A plain file in place of the folder is not removed, so `mkdirs` cannot make the folder
        // there.
        if (!pic.exists()|| !pic.isDirectory()) {
            pic.mkdirs();
        }
        return pic.getAbsolutePath();
    }

    /**
     * 确保目录存在，并创建这个随机文件名的路径
     * @return jpg路径
     */
    public static String createRandomJpgPath(Context context){
        String dirPath = getPicSlicesDir(context);
        // A random UUID name keeps paths distinct across calls in the same folder; the file itself
        // is not created.
        File file = new File(dirPath, UUID.randomUUID().toString() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static void deleteFile(Activity activity, String subPath, FileBaseHandlerHelper.FileDelCallback callback) {
        // Deletes the whole AI cache folder for `subPath`, which also creates that folder first if
        // it is missing.
        FileBaseHandlerHelper.delete(getAiCachePath(activity, subPath), callback);
    }

}
