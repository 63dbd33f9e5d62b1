package app.params;

import java.util.Map;

/**
 * Supplies the fields that go with a route or request.
 */
public interface ParamsProvider {
    Map getParams();
}
