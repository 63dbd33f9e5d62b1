package com.melsanor.http.api.body.photo;

import com.melsanor.http.api.ApiConstant;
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
 * Element photo setting get: ApiConstant.ELEMENT_PHOTO_SETTING_GET (GET) with elementId, sortType, showType.
 */
public class ApiElementPhotoSettingGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String elementId;
    public String sortType;
    public String showType;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.ELEMENT_PHOTO_SETTING_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (elementId != null) {
            body.put("elementId", String.valueOf(elementId));
        }
        if (sortType != null) {
            body.put("sortType", String.valueOf(sortType));
        }
        if (showType != null) {
            body.put("showType", String.valueOf(showType));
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
        if (root != null && root.isJsonObject()) {
            JsonObject setting = root.getAsJsonObject();
            sortType = setting.has("sortType") && !setting.get("sortType").isJsonNull() ? setting.get("sortType").getAsString() : null;
            showType = setting.has("showType") && !setting.get("showType").isJsonNull() ? setting.get("showType").getAsString() : null;
        }
    }
}
