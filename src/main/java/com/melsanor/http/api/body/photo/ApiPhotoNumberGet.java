package com.melsanor.http.api.body.photo;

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
 * Photo number get: ApiConstant.ELEMENT_PHOTO_NUMBER_GET (GET) with elementId; the answer fills statisticalData.
 */
public class ApiPhotoNumberGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String elementId;
    public HashMap statisticalData;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, ApiConstant.ELEMENT_PHOTO_NUMBER_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (elementId != null) {
            body.put("elementId", String.valueOf(elementId));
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
        JsonElement root = JsonParser.parseString(result);
        statisticalData = GSON.fromJson(root, new TypeToken<HashMap>() { }.getType());
    }
}
