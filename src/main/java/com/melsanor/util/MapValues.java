/*
 * Reads typed values out of a raw Map; a null map, missing key or unexpected type gives null or 0.
 */
package com.melsanor.util;

import com.library.util.NumberUtil;

import java.util.Map;

public abstract class MapValues {

    public static Boolean getBoolean(Map map, String key) {
        if (map != null) {
            Object obj = map.get(key);
            if (obj instanceof Boolean) {
                return (Boolean) obj;
            }
        }

        return null;
    }

    /**
     * Unlike the other getters, this one hands any non-null value to NumberUtil.parseFloat instead
     * of requiring a Float.
     */
    public static float getFloat(Map map, String key) {
        float ret = 0f;
        if (map != null) {
            Object obj = map.get(key);
            if (obj != null) {
                ret = NumberUtil.parseFloat(obj);
            }
        }

        return ret;
    }

    public static int getInt(Map map, String key) {
        int ret = 0;
        if (map != null) {
            Object obj = map.get(key);
            // Only a boxed Integer matches; a Long or the string "5" gives 0.
            if (obj instanceof Integer) {
                ret = (int) obj;
            }
        }

        return ret;
    }
}
