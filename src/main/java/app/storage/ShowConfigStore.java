/*
 * Reads display configuration from a JSON object kept in preferences, falling back to the bundled
 * raw resource view_show_config when nothing is stored. getShowObject returns one named
 * sub-object, and getEmailList turns the email sub-object's region array into a String array.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.library.util.RawUtils;
import com.library.util.SharePreferenceUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowConfigStore {
    static public ShowConfigStore create() {
        return new ShowConfigStore();
    }

    public final String emailKey = "email";
    public final String colorKey = "color";

    public final String tableName = "table_show_configs";
    public final String jsonKey = "show_json_data";
    public SharePreferenceUtil prefs; // share preferences

    public ShowConfigStore() {
        super();
        prefs = new SharePreferenceUtil(tableName);
    }

    public JSONObject getShowObject(Context context, String key) {
        String json = getJson();
        // The fallback applies only to an empty stored string. A stored string that is not valid
        // JSON makes this method return null instead.
        if (TextUtils.isEmpty(json)) {
            json = RawUtils.getRawFileString(context, R.raw.view_show_config);
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getEmailList(Context context) {
        JSONObject emailObj = getShowObject(context, emailKey);
        if (emailObj != null) {
            // VersionTypeHelper.isCn() picks the "cn" array when true and "com" otherwise. A
            // missing email object or array gives null.
            JSONArray jsonArray = VersionTypeHelper.isCn() ? emailObj.optJSONArray("cn") : emailObj.optJSONArray("com");
            if (jsonArray != null) {
                return JsonUtil.Json2Object(jsonArray.toString(), String[].class);
            }
        }
        return null;
    }

    public final String getJson() {
        return prefs.getParameter(jsonKey);
    }

    /**
     * Stores the string as given, without parsing it.
     */
    public ShowConfigStore saveJson(String json) {
        prefs.addParameter(jsonKey, json);
        return this;
    }
}
