/*
 * Request body for the assume-role endpoint. It sends only the region, and after the response it
 * holds the access key id, secret key and session token read from the Credentials object.
 */
package app.upload.request;

import com.library.util.HostUtil;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssumeRoleBody implements ApiBody {

    public String region;
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;

    @Override
    public ApiObj buildApiObj() {
        // Unlike the upload bodies, this one names HostUtil.HOST_M as its host.
        return new ApiObj<AssumeRoleBody>(HostUtil.HOST_M, "napi/aws/assumerole", 1, this);
    }

    @Override
    public HashMap getBody() {
        final HashMap map = new HashMap();
        map.put("region", region);
        return map;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            final JSONObject jsonObject = new JSONObject(result);
            // A missing Credentials object throws here and is only printed, so all three fields
            // keep their earlier values; optString gives "" for an absent key.
            final JSONObject credentials = jsonObject.getJSONObject("Credentials");
            accessKeyId = credentials.optString("AccessKeyId");
            secretAccessKey = credentials.optString("SecretAccessKey");
            sessionToken = credentials.optString("SessionToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
