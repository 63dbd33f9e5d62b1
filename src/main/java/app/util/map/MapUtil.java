/*
 * Gives Map.getOrDefault behaviour for any Map without calling that method.
 */
package app.util.map;

import java.util.Map;

public abstract class MapUtil {

    /**
     * 不依赖 Map.getOrDefault 的同等实现
     */
    public static Object getOrDefault(Map map, Object key, Object defaultValue) {
        Object object = map.get(key);
        // A key mapped to null still yields null: with {a=null}, key a gives null while a missing
        // key b gives the default.
        if(object != null || map.containsKey(key)){
            return object;
        }
        return defaultValue;
    }
}
