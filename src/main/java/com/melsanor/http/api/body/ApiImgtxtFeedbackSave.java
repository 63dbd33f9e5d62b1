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
 * Imgtxt feedback save: ApiConstant.IMGTXT_FEEDBACK_SAVE (POST) with graffitiType, elementId, homeworkId, resourceData; the answer fills feedbackId.
 */
public class ApiImgtxtFeedbackSave implements ApiBody {

    private static final Gson GSON = new Gson();

    public String graffitiType;
    public String elementId;
    public String homeworkId;
    public ArrayList resourceData;
    public String feedbackId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.IMGTXT_FEEDBACK_SAVE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (graffitiType != null) {
            body.put("graffitiType", String.valueOf(graffitiType));
        }
        if (elementId != null) {
            body.put("elementId", String.valueOf(elementId));
        }
        if (homeworkId != null) {
            body.put("homeworkId", String.valueOf(homeworkId));
        }
        if (resourceData != null) {
            body.put("resourceData", GSON.toJson(resourceData));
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
        feedbackId = root == null ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
