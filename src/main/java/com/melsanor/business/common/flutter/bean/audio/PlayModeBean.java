/*
 * Holds five int play-mode settings; parsingMap reads them from a map and resultMap writes them
 * back under the same five keys, so a round trip keeps the key names.
 */
package com.melsanor.business.common.flutter.bean.audio;

import com.melsanor.util.MapValues;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlayModeBean implements Serializable {

    public int loop;
    public int fadeIn;
    public int fadeInTime;
    public int fadeOut;
    public int fadeOutTime;

    public void parsingMap(Map map) {
        loop = MapValues.getInt(map, "loop");
        fadeIn = MapValues.getInt(map, "fadeIn");
        fadeInTime = MapValues.getInt(map, "fadeInTime");
        fadeOut = MapValues.getInt(map, "fadeOut");
        fadeOutTime = MapValues.getInt(map, "fadeOutTime");
    }

    public Map resultMap() {
        // Each call builds a fresh HashMap of boxed Integers, and fields that were never parsed go
        // out as 0.
        Map<String, Object> map = new HashMap<>();
        map.put("loop", loop);
        map.put("fadeIn", fadeIn);
        map.put("fadeInTime", fadeInTime);
        map.put("fadeOut", fadeOut);
        map.put("fadeOutTime", fadeOutTime);
        return map;
    }
}
