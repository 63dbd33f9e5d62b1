package app.route;

import java.util.HashMap;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * Fields handed on to a route as they came (for example a Flutter page's call arguments).
 */
public class RouteParams implements ParamsProvider {
    public final Map<String, Object> params = new HashMap<>();

    /** Adds all the entries; a null map adds nothing. */
    public RouteParams putAll(Map<String, Object> args) {
        if (args != null) {
            params.putAll(args);
        }
        return this;
    }

    @Override
    public Map getParams() {
        return params;
    }
}
