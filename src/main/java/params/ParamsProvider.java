package params;

import java.util.Map;

/**
 * Request parameters that build themselves into a map (toMap). The router's helpers take them as
 * app.params.ParamsProvider, whose getParams is this map.
 */
public interface ParamsProvider extends app.params.ParamsProvider {
    Map toMap();

    @Override
    default Map getParams() {
        return toMap();
    }
}
