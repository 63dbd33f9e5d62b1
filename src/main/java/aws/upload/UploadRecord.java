/*
 * Holds one upload's saved state (the file MD5, transfer id, last save time and upload object) and
 * converts it to and from JSON text. responseJson reads the same keys that toJsonObject writes, so
 * the two methods must stay in step.
 */
package aws.upload;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;
import tr.UploadObject;

/**
 * SharedPreferences record of an upload's transfer progress, round-tripped as JSON.
 */
public class UploadRecord implements JsonResponseCallback {

    /** Time the transfer id was last saved; {@code 0} until then. */
    public long lastUploadTime;
    public String fileMd5;
    public int transferId;
    public UploadObject uploadObj;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing keys fall back to the opt defaults: 0 for the numbers and an empty string
            // for fileMd5. A parse failure is only printed, which leaves any fields already
            // assigned in place.
            this.lastUploadTime = jsonObject.optLong("lastUploadTime");
            this.fileMd5 = jsonObject.optString("fileMd5");
            this.transferId = jsonObject.optInt("transferId");
            this.uploadObj = JsonUtil2.parseObject(jsonObject.optJSONObject("uploadObj"),
                    UploadObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lastUploadTime", lastUploadTime);
            jsonObject.put("fileMd5", fileMd5);
            jsonObject.put("transferId", transferId);
            // uploadObj must be set before this call, because only JSONException is caught here.
            jsonObject.put("uploadObj", uploadObj.toJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }
}
