/*
 * Carries one audio clip's url, path and duration; parsingMap fills them from a map, while
 * resultMap builds nothing and returns null.
 */
package com.melsanor.business.common.flutter.bean;

import com.melsanor.util.MapValues;

import java.io.Serializable;
import java.util.Map;

public class AudioBean implements Serializable {

    public String url;
    public String path;
    public int duration;

    public void parsingMap(Map map) {
        duration = MapValues.getInt(map, "duration");
        // A url or path value that is not a String throws ClassCastException, and a missing key
        // leaves the field null.
        url = (String) map.get("url");
        path = (String) map.get("path");
    }

    public Map resultMap() {
        return null;
    }
}
