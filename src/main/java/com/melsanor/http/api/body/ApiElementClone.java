package com.melsanor.http.api.body;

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
 * Element clone: ApiConstant.ELEMENT_CLONE (POST) with elementId, sessionId; the answer's elementId is the copy's.
 */
public class ApiElementClone implements ApiBody {

    private static final Gson GSON = new Gson();

    public String elementId;
    public String sessionId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.ELEMENT_CLONE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (elementId != null) {
            body.put("elementId", String.valueOf(elementId));
        }
        if (sessionId != null) {
            body.put("sessionId", String.valueOf(sessionId));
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
        // The answer names the copy; CloneCallback then fetches it by elementId.
        JsonElement root = JsonParser.parseString(result);
        if (root.isJsonObject() && root.getAsJsonObject().has("elementId")) {
            elementId = root.getAsJsonObject().get("elementId").getAsString();
        }
    }
}
