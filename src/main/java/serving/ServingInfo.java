package serving;

import java.util.Map;

/**
 * Holds a serving's name and its raw parameter map, read and written through accessors.
 */
public class ServingInfo {
    public String name;
    public Map params;

    public Map getParams() {
        return params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public String getName() {
        return name;
    }
}
