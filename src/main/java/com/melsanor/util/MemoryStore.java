/*
 * Keeps one process-wide in-memory key-value store, with typed getters that fall back to the
 * caller's default.
 */
package com.melsanor.util;

import java.util.HashMap;

public class MemoryStore {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    public volatile static MemoryStore instance;
    public final HashMap cache = new HashMap<String, Object>();

    public static MemoryStore getInstance() {

        if (instance == null) {
            synchronized (MemoryStore.class) {
                if (instance == null) {
                    instance = new MemoryStore();
                }
            }
        }

        return instance;
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    /**
     * Any non-null value is turned into text with toString(), so a stored 5 comes back as "5";
     * only a missing or null value gives the default.
     */
    public String getString(String key, String defaultValue) {
        Object obj = cache.get(key);
        if (obj != null) {
            return obj.toString();
        }

        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object obj = cache.get(key);
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }

        return defaultValue;
    }

    /**
     * Only a boxed Long matches; an Integer 5 stored here gives the default.
     */
    public long getLong(String key, long defaultValue) {
        Object obj = cache.get(key);
        if (obj instanceof Long) {
            return ((Long) obj).longValue();
        }

        return defaultValue;
    }


    public void put(String key, Object value) {
        cache.put(key, value);
    }
}
