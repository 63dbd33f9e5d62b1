package element;

import com.google.gson.JsonObject;
import com.library.util.JsonUtil;

/**
 * Utility for {@link ElementData}.
 */
public abstract class ElementDataParser {
    /**
     * Parses element data from JSON.
     *
     * @param jsonObj element data JSON
     * @return element data, null if jsonObj is null
     */
    public static ElementData fromJson(JsonObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        // Goes through the text form because JsonUtil parses strings rather than JsonObject.
        return JsonUtil.Json2Object(jsonObj.toString(), ElementData.class);
    }

}
