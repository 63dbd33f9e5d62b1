package app.api;

import android.text.TextUtils;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks whether the current token's account is still logged in (v1/user/account-overdue, GET): the
 * reply's data says un_login 1 when it was logged out elsewhere (AccountManage's switch checks both
 * accounts with it).
 */
public class AccountOverdueApi implements ApiBody {
    public boolean unLogin;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/user/account-overdue", ApiObj.HttpType.GET, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        return new HashMap<>();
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
            unLogin = new JSONObject(result).optInt("un_login") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
