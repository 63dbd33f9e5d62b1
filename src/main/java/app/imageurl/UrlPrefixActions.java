/*
 * Maps short URL prefixes to action names. Of these, the parsers' switches handle only
 * append_width and rotate.
 */
package app.imageurl;

import java.util.HashMap;
import java.util.Map;

public abstract class UrlPrefixActions {

    public static final Map<String, String> PREFIX_ACTIONS = new HashMap<>();

    static {
        PREFIX_ACTIONS.put("w_", "append_width");
        PREFIX_ACTIONS.put("h_", "append_height");
        PREFIX_ACTIONS.put("a_", "rotate");
        PREFIX_ACTIONS.put("c_", "cut");
        PREFIX_ACTIONS.put("s_", "scale");
    }
}
