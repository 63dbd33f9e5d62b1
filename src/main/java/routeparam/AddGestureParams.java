package routeparam;

import java.util.HashMap;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of the add-gesture page (umu://umu/app/homework-ai-gesture-list/add), such as how
 * many gestures may still be added ("ai_gesture_max_count").
 */
public class AddGestureParams implements ParamsProvider {
    private final Map<String, Object> params = new HashMap<>();

    public AddGestureParams setGestureParams(Map gestureParams) {
        if (gestureParams != null) {
            params.putAll(gestureParams);
        }
        return this;
    }

    @Override
    public Map getParams() {
        return params;
    }
}
