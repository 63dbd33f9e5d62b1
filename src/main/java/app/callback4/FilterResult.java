package app.callback4;

import java.util.HashMap;
import java.util.Map;

/**
 * What the camera pipeline hands to the beauty filters before each frame: the values (by name) that
 * the smoothing and the blending filter read for that frame. reset empties both.
 */
public class FilterResult {
    public Map<String, Object> smoothMap = new HashMap<>();
    public Map<String, Object> blendMap = new HashMap<>();

    public void reset() {
        smoothMap.clear();
        blendMap.clear();
    }
}
