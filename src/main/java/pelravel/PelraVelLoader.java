/*
 * Reads per-eid permission flags from a JSON document kept in shared preferences, and downloads a
 * newer document when the dynamic config asks for an upgrade. loadPelraVel parses the stored data
 * on each call. refreshIfUpgraded compares the config's version with the stored one and, when they
 * differ, fetches the versioned JSON and saves it with its version. The two paths share only the
 * data and version entries of the function_setting store.
 */
package pelravel;

import android.text.TextUtils;

import app.exam.net.SharedPrefsHelper;
import app.http.callback.StringRequest;
import app.http.callback.StringResponseCallback;

import com.library.util.JsonUtil;
import com.melsanor.business.dynamic.config.bean.PelraVel;
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean;
import com.melsanor.support.log.UMULog;

import org.json.JSONObject;

public class PelraVelLoader {
    private static final String DY_FUNCTION_TAG =  "DyFunction";
    /**
     * Returns flags for the given eid; an empty eid or data, an unknown eid or unparsable JSON all
     * give a freshly constructed PelraVel unchanged.
     */
    public static PelraVel loadPelraVel (String eid) {
        PelraVel pelraVel = new PelraVel();
        String data = SharedPrefsHelper.getString("function_setting", "function_setting_data");
        UMULog.e(DY_FUNCTION_TAG, "eid : " + eid + ", data : " + data);
        if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The stored document is an object keyed by eid; a missing key or a value that is
                // not an object gives null and the defaults.
                JSONObject eidPelraVel = jsonObject.optJSONObject(eid);
                if (eidPelraVel != null) {
                    String teacherDownWorkPermission = eidPelraVel.optString("teacherDownWorkPermission");
                    String visibleToStudentPermission = eidPelraVel.optString("visibleToStudentPermission");
                    UMULog.e(DY_FUNCTION_TAG, "getPelraVelByEid " + teacherDownWorkPermission + " *** " + visibleToStudentPermission);
                    // optString gives an empty string for a missing key, so a flag is true only
                    // when its value reads as the string 1.
                    pelraVel.setTeacherDownWorkPermission("1".equals(teacherDownWorkPermission));
                    pelraVel.setVisibleToStudentPermission("1".equals(visibleToStudentPermission));
                    return pelraVel;
                }
            } catch (Exception e) {
                // Parse errors are logged and the default PelraVel is returned.
                UMULog.e(DY_FUNCTION_TAG, "JSONException : " + e.toString());
                e.printStackTrace();
            }
        }
        return pelraVel;
    }

    public void refreshIfUpgraded(DynamicConfigBean.PelraVelBean pelraVel) {
        if (isUpgradeRequired(pelraVel)) {
            downloadSettings(pelraVel, pelraVel.getVersion());
        }
    }

    public final boolean isUpgradeRequired(DynamicConfigBean.PelraVelBean pelraVel) {
        // Upgrades only when the bean exists, is flagged for upgrade and has a version that
        // differs from the stored one ignoring case, so v2 and V2 count as equal.
        return pelraVel != null && pelraVel.isUpgrade()
                && !SharedPrefsHelper.getString("function_setting", "function_setting_version").equalsIgnoreCase(pelraVel.getVersion());
    }

    public final void downloadSettings(DynamicConfigBean.PelraVelBean pelraVel, String version) {
        String downloadUrl = pelraVel.getBaseUri();
        // The URL is the base URI, a dash, the version and .json; base cfg with version 7 gives
        // cfg-7.json.
        StringRequest.requestString(new StringBuffer(downloadUrl).append("-").append(version).append(".json").toString(), new StringResponseCallback() {
                    @Override
                    public void onToast(int code, String message) {}

                    @Override
                    public void onStart() {}

                    @Override
                    public void onEnd() {}

            @Override
            public void response(String url, String jsonString) {
                UMULog.e(DY_FUNCTION_TAG, url + " *** " + jsonString);
                // Data is kept only if it parses as a JSON map. Otherwise the stored version stays
                // old, so a later refresh with the same config downloads again.
                if (JsonUtil.json2Map(jsonString) != null) {
                    // Data is written before the version, so the stored version moves on only
                    // after its data is saved.
                    SharedPrefsHelper.putString("function_setting", "function_setting_data", jsonString);
                    SharedPrefsHelper.putString("function_setting", "function_setting_version", version);
                }
            }
        });
    }

}
