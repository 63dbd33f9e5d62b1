package com.melsanor.http.api.body.profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * Whether the signed-in user may enter the enterprise's learning circle: ApiConstant.GET_ENTERPRISE_LEARNING_CIRCLE_ENTRY_ACCESS (GET); the answer is a
 * JSON boolean, read into allowEntry.
 */
public class ApiEnterpriseLearningCircleEntryAccess implements ApiBody {

    public boolean allowEntry;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.GET_ENTERPRISE_LEARNING_CIRCLE_ENTRY_ACCESS, 1, this);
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
        allowEntry = root.isJsonPrimitive() && root.getAsBoolean();
    }
}
