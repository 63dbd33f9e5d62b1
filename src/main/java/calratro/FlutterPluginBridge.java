/*
 * Contract for a plugin bridge. It is initialized once with an app context and the installed
 * plugin entries, then serves keyed method calls, config updates, enablement checks and URL
 * interception checks.
 */
package calratro;

import android.content.Context;

import java.util.Set;
import java.util.Map;

import app.callback3.ObjectCallback;

public interface FlutterPluginBridge {

    void initialize(Context appContext, Set<PluginEntry> installedPlugins);

    void callMethod(String key, Map<String, Object> argsMap, ObjectCallback callback);

    void updateConfig(String key, Map<String, Object> config, boolean persistent);

    boolean isEnabled(String key);

    boolean shouldIntercept(String url, Map<String, Object> headers);
}
