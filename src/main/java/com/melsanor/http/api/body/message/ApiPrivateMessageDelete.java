package com.melsanor.http.api.body.message;

import com.melsanor.http.api.ApiConstant;
import com.library.util.HostUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private message delete: ApiConstant.PRIVATE_MESSAGE_DELETE (POST) with umuId, otherUmuId.
 */
public class ApiPrivateMessageDelete implements ApiBody {

    private static final Gson GSON = new Gson();

    public String umuId;
    public String otherUmuId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, ApiConstant.PRIVATE_MESSAGE_DELETE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (umuId != null) {
            body.put("umuId", String.valueOf(umuId));
        }
        if (otherUmuId != null) {
            body.put("otherUmuId", String.valueOf(otherUmuId));
        }
        return body;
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

    }
}
