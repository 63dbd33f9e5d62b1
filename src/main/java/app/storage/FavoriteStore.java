/*
 * Keeps a FavoriteConfig as a JSON string in its own SharePreferenceUtil table, reached through a
 * lazily created shared instance. getConfig rereads and parses the stored string each time and
 * records the result in the static favoriteConfig. saveConfig replaces the stored string.
 */
package app.storage;

import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.library.util.SharePreferenceUtil;
import com.melsanor.bean.config.FavoriteConfig;

/**
 * Favorite 本地数据
 */

public class FavoriteStore {
    static public FavoriteStore getInstance() {
        if (instance == null) {
            instance = new FavoriteStore();
        }
        return instance;
    }

    static public FavoriteStore instance;

    static public FavoriteConfig favoriteConfig;

    public final String tableName = "table_favorite";
    public final String jsonKey = "table_favorite_json_data";
    public SharePreferenceUtil prefs; // share preferences

    public FavoriteConfig getConfig() {
        String classConfigJson = getJson();
        // With nothing stored, the default config reports isHaveFavorite as the string "0".
        if (TextUtils.isEmpty(classConfigJson)) {
            favoriteConfig = new FavoriteConfig();
            favoriteConfig.isHaveFavorite = "0";
        } else {
            FavoriteConfig config = JsonUtil.Json2Object(classConfigJson, FavoriteConfig.class);
            favoriteConfig = config;
        }
        return favoriteConfig;
    }

    public final String getJson() {
        return prefs.getParameter(jsonKey);
    }

    public FavoriteStore saveConfig(FavoriteConfig favorite) {
        String json = JsonUtil.object2Json(favorite);
        return putJson(json);
    }

    public FavoriteStore() {
        super();
        prefs = new SharePreferenceUtil(tableName);
    }

    /**
     * Overwrites any earlier value under jsonKey and returns this for chaining.
     */
    public final FavoriteStore putJson(String json) {
        prefs.addParameter(jsonKey, json);
        return this;
    }
}
