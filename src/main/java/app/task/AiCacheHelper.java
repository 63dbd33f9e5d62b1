package app.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.VersionTypeHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.util.FileUtil;

import java.io.File;

/**
 * AI 相关的缓存。
 */
public abstract class AiCacheHelper {

    /**
     * 获取对应的缓存路径
     * @param context 上下文
     * @param id id
     * @return 路径
     */
    public static String getCacheDir(Context context, String id) {
        // Same directory as getAiCacheDir with no task id.
        return getAiCacheDir(context, id, null);
    }

    /**
     * parentId is appended right after the teacher id with no separator, e.g.
     * "AI_V_<type>_<teacher><parentId>". The returned path always ends with a separator.
     */
    public static String getAiCacheDir(Context context, String parentId, String aiTaskId) {
        String folderName = "AI_V_" + VersionTypeHelper.getVersionType()
                + "_" + TeacherUtil.getTeacherId()
                + parentId;
        String path = FileUtil.getCacheSubDirPath(context, "AI", folderName, aiTaskId);
        return path.concat(File.separator);
    }


    public static String getRootDir(Context context) {
        return FileUtil.newVideoFilePath(context);
    }

    /**
     * 根据id删除缓存目录
     * @param context 上下文
     * @param parentId id
     */
    public static void deleteCache(Activity context, String parentId, FileBaseHandlerHelper.FileDelCallback callback) {
        // Uses the same path as getCacheDir, so it removes the directory that the path helpers
        // below point into.
        String path = getCacheDir(context, parentId);
        FileBaseHandlerHelper.delete(path, callback);
    }

    /**
     * 根据id，生成 audioText.txt 文件存储路径
     * @param context 上下文
     * @param id id
     * @return 文件路径
     */
    public static String getAudioTextPath(Context context, String id) {
        // Returns null for a missing context or id. Callers have to handle null.
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return getCacheDir(context, id) + "audioText.txt";
    }

    /**
     * 根据id，生成 json 文件的路径
     * @param context 上下文
     * @param id id
     * @return json 路径
     */
    public static String getJsonPath(Context context, String id, String content) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        // content becomes the file name. For example, content "a" gives "<cacheDir>a.json".
        return getCacheDir(context, id) + content + ".json";
    }

    /**
     * 根据id，生成 point.txt 的路径
     * @param context 上下文
     * @param id id
     * @return point.txt 的路径
     */
    public static String getPointPath(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return getCacheDir(context, id) + "point.txt";
    }

}
