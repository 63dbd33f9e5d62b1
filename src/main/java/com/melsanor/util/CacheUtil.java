/*
 * Keeps one process-wide raw map that any caller can fill, read or empty.
 */
package com.melsanor.util;

import java.util.HashMap;

public abstract class CacheUtil {

    public static HashMap cache = new HashMap();

    public static void clearCache(){
        cache.clear();
    }
}
