package calratro;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;

import app.callback3.ObjectCallback;

public interface FlutterPluginBridge {

    void initialize(Context appContext, HashSet installedPlugins);

    /**
     * Results come back through the callback, not a return value.
     */
    void callMethod(String key, Map argsMap, ObjectCallback callback);

    void updateConfig(String key, Map config, boolean persistent);

    boolean isEnabled(String key);

    boolean shouldIntercept(String url, Map headers);
}
