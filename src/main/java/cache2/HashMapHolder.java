package cache2;

import java.util.HashMap;

public final class HashMapHolder {

    /**
     * Static field. Every holder shares this one map, and setMap replaces it for all callers.
     */
    public static HashMap map;

    /**
     * @return {@link #map}
     */
    public final HashMap getMap() {
        return map;
    }

    /**
     * 赋值 {@link #map}
     *
     * @param map map
     */
    public final void setMap(HashMap map) {
        HashMapHolder.map = map;
    }

    public static final HashMapHolder instance;

    static {
        instance = new HashMapHolder();
    }

}
