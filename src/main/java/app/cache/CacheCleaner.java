package app.cache;

import android.content.Context;

import com.melsanor.util.CacheUtil;
import com.melsanor.util.GroupDataCache;
import com.melsanor.widget.task.LearningTaskWidgets;

/**
 * Drops what the pages kept of the account being left (on an account switch): the shared page
 * cache, the cached courses and the learning-task widget's list.
 */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void clearCaches(Context context) {
        CacheUtil.clearCache();
        GroupDataCache.clearCache();
        LearningTaskWidgets.clearCache(context);
    }
}
