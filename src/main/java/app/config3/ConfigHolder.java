/*
 * Caches, in a static field, a JsonConfig built over the app's "json" cache subdirectory, created
 * on the first getConfig call; loadConfig itself builds a new one each time without updating the
 * cache.
 */
package app.config3;

import com.library.base.XApplication;
import com.melsanor.util.FileUtil;

import app.jsonconfig.JsonConfig;

public abstract class ConfigHolder {

    public static JsonConfig cachedConfig;

    public static JsonConfig getConfig() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig;
    }

    public static JsonConfig loadConfig() {
        return JsonConfig.create(FileUtil.getCacheSubDir(XApplication.getInstance(), "json"));
    }

}
