package request;

import android.text.TextUtils;

import com.melsanor.account.utils.MFAManager;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sets the password of an account recovered by a code (the token the verification gave):
 * v1/user/password-get-back (POST) token, password. The reply's data asks for a second factor first
 * (its "code" is an MFA type; mfaData is then that data) or carries the account (teacher_info), with
 * which the app logs in at once (teacherInfo is then that data).
 */
public class ModifyPasswordRequest implements ApiBody {
    public String token;
    public String password;
    public JSONObject mfaData;
    public String teacherInfo;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/user/password-get-back", ApiObj.HttpType.POST, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("token", token == null ? "" : token);
        body.put("password", password == null ? "" : password);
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
            } else if (data.has("teacher_info")) {
                teacherInfo = result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The account came back with the reply: log in with it and the new password. */
    public boolean needLogin() {
        return !TextUtils.isEmpty(teacherInfo);
    }
}
