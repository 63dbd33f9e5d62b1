package request;

import java.util.Map;

/**
 * A request's parameters as a name-to-value map (sent as query or form fields).
 */
public interface ParamsProvider {

    Map toMap();
}
