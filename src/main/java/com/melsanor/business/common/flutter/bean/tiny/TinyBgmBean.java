/*
 * Reads start, path, volume and a nested playMode map into fields, parsing the nested map into a
 * TinyBgmModeBean; resultMap returns null.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import com.melsanor.util.MapValues;

import java.util.Map;

public class TinyBgmBean {

    public int start;
    public String path;
    public float volume;
    public TinyBgmModeBean playMode;

    public TinyBgmBean parsingMap(Map<String, Object> map) {
        // A null map returns null and leaves the fields untouched; otherwise parsingMap returns
        // this.
        if (map == null) {
            return null;
        }
        start = MapValues.getInt(map, "start");
        path = (String) map.get("path");
        volume = MapValues.getFloat(map, "volume");
        // Each parse replaces any earlier playMode with a new TinyBgmModeBean, and a non-Map
        // playMode value throws ClassCastException.
        playMode = new TinyBgmModeBean();
        playMode.parsingMap((Map<String, Object>) map.get("playMode"));
        return this;
    }

    public Map<String, Object> resultMap() {
        return null;
    }
}
