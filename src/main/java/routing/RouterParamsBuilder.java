package routing;

import java.util.HashMap;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of a route as a ParamsProvider: fromMap takes them over from a map (a Flutter page's
 * arguments) and returns the builder itself.
 */
public class RouterParamsBuilder implements ParamsProvider {
    private final Map<String, Object> params = new HashMap<>();

    public RouterParamsBuilder fromMap(Map<String, Object> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    @Override
    public Map getParams() {
        return params;
    }
}
