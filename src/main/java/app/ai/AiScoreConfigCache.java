/*
 * Supplies the AI score configuration through a three-level lookup: a static object shared by the
 * process, then JSON stored in the preference table under a fixed key, then the raw JSON resource
 * bundled with the app. getConfig parses whichever JSON source it reaches and keeps the result in
 * the static field, so later calls from any instance skip storage. saveScoreJson only writes the
 * stored JSON and leaves the in-memory object untouched.
 */
package app.ai;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.library.util.RawUtils;
import com.library.util.SharePreferenceUtil;
import com.melsanor.business.common.R;
import com.melsanor.business.common.ai.config.AIScoreConfig;

public class AiScoreConfigCache {

    /**
     * Shared by every instance; once getConfig has set it, the same object is returned for the
     * rest of the process.
     */
    public static AIScoreConfig cachedConfig;

    public final String tableName = "table_ai_configs";
    public final String scoreKey = "score_json_data";
    /**
     * Opened on the fixed table name in the constructor, so every instance reads and writes the
     * same table.
     */
    public SharePreferenceUtil preferences;

    public AiScoreConfigCache() {
        preferences = new SharePreferenceUtil(tableName);
    }

    public static AiScoreConfigCache create() {
        return new AiScoreConfigCache();
    }

    /**
     * 获取AI评分配置
     * 优先使用内存中的配置，其次读取本地缓存的json，如果没有，则读取Raw文件
     *
     * @param context context
     * @return AIScoreConfig
     */
    public AIScoreConfig getConfig(Context context) {
        // Storage is read only while no parsed config exists.
        if (isConfigNull()) {
            String json = readScoreJson();
            // TextUtils.isEmpty also treats null as empty, so a missing stored value falls back to
            // the bundled raw file.
            if (TextUtils.isEmpty(json)) {
                json = RawUtils.getRawFileString(context, R.raw.config_ai_score);
            }
            cachedConfig = JsonUtil.Json2Object(
                    json,
                    AIScoreConfig.class
            );
            return cachedConfig;
        }
        return cachedConfig;
    }

    /**
     * 缓存本地的配置表文件
     *
     * @return AiScoreConfigCache
     */
    public AiScoreConfigCache saveScoreJson(String json) {
        // Overwrites any earlier value under the same key; returning this lets calls be chained.
        preferences.addParameter(scoreKey, json);
        return this;
    }

    /**
     * 从本地存储中读取缓存的json
     *
     * @return String
     */
    public final String readScoreJson() {
        return preferences.getParameter(scoreKey);
    }

    public static boolean isConfigNull() {
        return cachedConfig == null;
    }
}
