package app.jsonconfig;

import java.io.File;

/**
 * The JSON configuration kept as files in one directory (the app's "json" cache folder).
 */
public class JsonConfig {

    public final File dir;

    public JsonConfig(File dir) {
        this.dir = dir;
    }

    public static JsonConfig create(File dir) {
        return new JsonConfig(dir);
    }
}
