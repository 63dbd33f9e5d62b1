package com.melsanor.business.common.flutter.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A width and height from a Flutter map (texts of numbers).
 */
public class SizeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String width;
    public String height;

    public void parsingMap(Map map) {
        width = string(map, "width");
        height = string(map, "height");
    }

    private static String string(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
