/*
 * Keeps the flag entries passed to initialize and answers per-key questions about them.
 * shouldIntercept finds the entry for a key and prefers its handler's Boolean result, falling back
 * to the stored persistent value. callMethod lets an entry's listener answer asynchronously.
 * updateConfig overwrites an entry's state in memory. initialize must run before any lookup,
 * because flags is null until then.
 */
package com.melsanor.featureflag;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.callback3.ObjectCallback;

import calratro.PluginEntry;
import calratro.FlutterPluginBridge;

/**
 * Flutter与Android双端灰度能力的配置管理机制.
 **/
public class FeatureFlagServiceImpl implements FlutterPluginBridge {

    public Set<PluginEntry> flags;

    @Override
    public void initialize(Context context, Set<PluginEntry> flags) {
        this.flags = flags;
    }

    @Override
    public boolean shouldIntercept(String serviceKey, Map<String, Object> params) {
        PluginEntry entry = null;
        // This is a linear scan where the first entry with an equal key wins, and Objects.equals
        // lets a null key match an entry whose key is null.
        for (PluginEntry flag : flags) {
            if (Objects.equals(serviceKey, flag.key)) {
                entry = flag;
                break;
            }
        }
        // An unknown key reads as off.
        if (entry == null) {
            return false;
        }
        if (entry.handler != null) {
            // A handler that returns null defers to the persistent value.
            Boolean result = (Boolean) entry.handler.callback(params);
            if (result != null) {
                return result;
            }
        }
        return entry.persistent;
    }

    @Override
    public boolean isEnabled(String ff) {
        // Params are null here, so a handler must tolerate a null map.
        return shouldIntercept(ff, null);
    }

    /**
     * 获取最新服务状态.
     **/
    @Override
    public void callMethod(String serviceKey, Map<String, Object> params, ObjectCallback callback) {
        PluginEntry entry = null;
        for (PluginEntry flag : flags) {
            if (Objects.equals(serviceKey, flag.key)) {
                entry = flag;
                break;
            }
        }
        // With a listener, the answer comes whenever the listener calls back. Otherwise the
        // callback fires synchronously with the shouldIntercept result.
        if (entry != null && entry.listener != null) {
            entry.listener.accept(params, (ObjectCallback) result -> callback.callback(result));
        } else {
            callback.callback(shouldIntercept(serviceKey, params));
        }
    }

    @Override
    public void updateConfig(String serviceKey, Map<String, Object> params, boolean newState) {
        PluginEntry entry = null;
        for (PluginEntry flag : flags) {
            if (Objects.equals(serviceKey, flag.key)) {
                entry = flag;
                break;
            }
        }
        if (entry == null) {
            return;
        }
        if (entry.handler != null) {
            // The handler is swapped for a constant, so later shouldIntercept calls return
            // newState whatever the params are. Setting persistent as well covers entries that
            // have no handler.
            entry.handler = called -> newState;
        }
        entry.persistent = newState;
    }
}
