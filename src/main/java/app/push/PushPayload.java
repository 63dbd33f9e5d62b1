/*
 * Parses a push's bundle into a type code and a JSON object of extras, and keeps the last payload
 * set in a static slot.
 */
package app.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;

import org.json.JSONObject;

public class PushPayload {
    public final int type;
    public final JSONObject extras;

    public PushPayload(int type, JSONObject extras) {
        this.type = type;
        this.extras = extras;
    }

    /**
     * Handles two formats. On raw-cn builds, the bundle's "extra" string is a JSON object holding
     * pType and obj, where obj may be a nested JSON string or an object, so
     * {"pType":3,"obj":"{\"id\":1}"} gives type 3 and extras {"id":1}. Otherwise, pType and obj
     * are top-level bundle entries.
     */
    public static PushPayload fromBundle(Bundle bundle) {
        int pType = 0;
        JSONObject obj = null;
        try {
            if (VersionTypeHelper.isRawCn()) {
                String extra = bundle.getString("extra");
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject extraJson = new JSONObject(extra);
                    pType = extraJson.optInt("pType");

                    Object buffer = extraJson.opt("obj");
                    if (buffer instanceof String)
                        obj = new JSONObject((String) buffer);
                    else if (buffer instanceof JSONObject)
                        obj = (JSONObject) buffer;
                }
            } else {
                pType = NumberUtil.parseInt(bundle.get("pType"));
                String jsonString = bundle.getString("obj");
                obj = null != jsonString ? new JSONObject(jsonString) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PushPayload(pType, obj);
    }

    public static PushPayload current;

    public static void setCurrent(PushPayload obj) {
        current = obj;
    }

    public static PushPayload getCurrent() {
        return current;
    }

    public boolean isValid() {
        // Type 0 is the default when optInt finds no pType, so it counts as invalid.
        return type != 0 && extras != null;
    }
}
