package com.melsanor.http.api.body;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.bean.LiveSummary;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live summary: v1/live/summary (GET) with elementId; the answer fills summary.
 */
public class ApiLiveSummary implements ApiBody {

    private static final Gson GSON = new Gson();

    public String elementId;
    public LiveSummary summary;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/live/summary", 1, this);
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
        // The presenter takes it as a LiveSummary (LiveRemoteDataSource.requestSummary).
        summary = new LiveSummary();
        summary.responseJson(result);
    }
}
