/*
 * Keeps a host's plugins in a map keyed by class name and a list of status listeners, and
 * broadcasts load and display events to the listeners in the order they were set. Both collections
 * start null and are created on first use. Until registration, lookups return null and
 * notifications do nothing.
 */
package app.zone.host;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PluginHost {
    public Map<String, Resettable> plugins;
    public List<StatusListener> listeners;

    /**
     * 注册状态监听器
     */
    public final void setListeners(StatusListener... listeners) {
        // A null varargs array throws NullPointerException here. Each call replaces the listeners
        // set earlier.
        int size = listeners.length;
        if (this.listeners == null) {
            this.listeners = new ArrayList<>(size);
        } else {
            this.listeners.clear();
        }
        this.listeners.addAll(Arrays.asList(listeners));
    }

    /**
     * 注册插件
     *
     * @param plugins 插件
     */
    public void registerPlugins(Resettable... plugins) {
        if (this.plugins == null) {
            this.plugins = new HashMap<>();
        }

        // Each plugin is reset before it is stored. It is stored under its own simple class name
        // and under its superclass's, so getPlugin finds it by either. A later plugin with the
        // same name or superclass replaces the earlier entry.
        for (Resettable plugin: plugins) {
            plugin.reset();
            this.plugins.put(plugin.getClass().getSimpleName(), plugin);
            this.plugins.put(plugin.getClass().getSuperclass().getSimpleName(), plugin);
        }
    }

    /**
     * 通过插件类名获取对应插件实例（可以通过超类获取子类实例）
     *
     * @param clz 插件类名
     * @return 插件实例
     */
    public Resettable getPlugin(String clz) {
        return plugins != null ? plugins.get(clz) : null;
    }

    /**
     * 通知加载状态
     */
    public void notifyLoad(Object obj) {
        if (listeners != null) {
            for (StatusListener listener: listeners) {
                listener.onLoad(obj);
            }
        }
    }

    /**
     * 通知展示状态
     */
    public void notifyDisplay(Object obj) {
        if (listeners != null) {
            for (StatusListener listener: listeners) {
                listener.onDisplay(obj);
            }
        }
    }

    /**
     * Host lifecycle hooks, empty by default.
     */
    public void onHostCreated(Activity host) {}

    public void onHostResumed(Activity host) {}

    public void onHostDestroyed(Activity host) {}
}
