/*
 * Returns the CommonHeaders header map as the config map. init does nothing.
 */
package com.melsanor.util;

import java.util.Map;

import app.network.CommonHeaders;

public abstract class MapConfigUtils {

    public static void init() {
    }

    public static Map getConfigMap() {
        return CommonHeaders.getHeaderMap();
    }
}
