/*
 * Loads and saves a ChapterCollapseConfig as one JSON string under a fixed key in its own
 * SharePreferenceUtil table, through a lazily created shared instance. getConfig reparses the
 * stored string on every call and also leaves the result in the static collapseConfig.
 */
package app.storage;

import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.library.util.SharePreferenceUtil;
import com.melsanor.bean.config.course.ChapterCollapseConfig;

import java.util.ArrayList;

public class ChapterCollapseStore {
    static public ChapterCollapseStore getInstance() {
        if (instance == null) {
            instance = new ChapterCollapseStore();
        }
        return instance;
    }

    static public ChapterCollapseStore instance;

    public final String tableName = "table_chapter_collapse1";
    public final String jsonKey = "chapter_collapse_json_data1";
    public SharePreferenceUtil prefs = null; // share preferences

    static public ChapterCollapseConfig collapseConfig;

    public ChapterCollapseStore() {
        super();
        prefs = new SharePreferenceUtil(tableName);
    }

    public ChapterCollapseConfig getConfig() {
        String chapterConfigJson = getJson();
        // When nothing is stored yet, this returns a fresh config whose list is empty but not
        // null, instead of a parsed one.
        if (TextUtils.isEmpty(chapterConfigJson)) {
            collapseConfig = new ChapterCollapseConfig();
            collapseConfig.list = new ArrayList<>();
        } else {
            ChapterCollapseConfig config = JsonUtil.Json2Object(chapterConfigJson, ChapterCollapseConfig.class);
            collapseConfig = config;
        }
        return collapseConfig;
    }

    public final String getJson() {
        return prefs.getParameter(jsonKey);
    }

    /**
     * Serializes the whole config and overwrites the stored string, then returns the store so
     * calls can be chained.
     */
    public ChapterCollapseStore saveConfig(ChapterCollapseConfig config) {
        String json = JsonUtil.object2Json(config);
        return putJson(json);
    }

    public final ChapterCollapseStore putJson(String json) {
        prefs.addParameter(jsonKey, json);
        return this;
    }
}
