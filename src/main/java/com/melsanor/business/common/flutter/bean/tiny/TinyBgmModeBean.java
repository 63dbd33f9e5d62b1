/*
 * Holds five int play-mode settings that parsingMap reads under the same keys PlayModeBean uses;
 * resultMap builds nothing and returns null.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import com.melsanor.util.MapValues;

import java.util.Map;

public class TinyBgmModeBean {

    public int loop;
    public int fadeIn;
    public int fadeInTime;
    public int fadeOut;
    public int fadeOutTime;

    public void parsingMap(Map<String, Object> map) {
        // Each value comes from MapValues.getInt, so a missing key is handled however that helper
        // handles it.
        loop = MapValues.getInt(map, "loop");
        fadeIn = MapValues.getInt(map, "fadeIn");
        fadeInTime = MapValues.getInt(map, "fadeInTime");
        fadeOut = MapValues.getInt(map, "fadeOut");
        fadeOutTime = MapValues.getInt(map, "fadeOutTime");
    }

    public Map<String, Object> resultMap() {
        return null;
    }
}
