package request;

import android.text.TextUtils;

import com.melsanor.account.utils.MFAManager;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sets a new password with the reset token that the log-in answered with: v1/user/reset-password
 * (POST) token, new_password. The reply's data asks for a second factor first (its "code" is an MFA
 * type, as the log-in's reply; mfaData is then that data) or names where to go next (redirect_url).
 */
public class ResetRequest implements ApiBody {
    public String token;
    public String newPassword;
    public JSONObject mfaData;
    public String redirectUrl;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/user/reset-password", ApiObj.HttpType.POST, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("token", token == null ? "" : token);
        body.put("new_password", newPassword == null ? "" : newPassword);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result);
            if (MFAManager.isMfaAuthenticationType(data.optInt("code"))) {
                mfaData = data;
            }
            redirectUrl = data.optString("redirect_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean hasRedirectUrl() {
        return !TextUtils.isEmpty(redirectUrl);
    }
}
