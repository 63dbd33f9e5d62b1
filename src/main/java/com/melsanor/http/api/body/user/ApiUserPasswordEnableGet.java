package com.melsanor.http.api.body.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * Whether the user's account has a password: v1/user/password-enable (GET); the answer fills
 * isPasswordEnable (the phone-binding page offers to set one when it is false).
 */
public class ApiUserPasswordEnableGet implements ApiBody {

    public boolean isPasswordEnable;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.USER_PASSWORD_ENABLE_GET, 1, this);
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
        if (result == null || result.isEmpty()) {
            return;
        }
        JsonElement root = JsonParser.parseString(result);
        isPasswordEnable = root.isJsonPrimitive() && root.getAsBoolean();
    }
}
