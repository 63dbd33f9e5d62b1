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
 * Planet enroll audit: ApiConstant.PLANET_ENROLL_APPROVAL, or PLANET_ENROLL_REJECT when pass is false (POST) with enrollId, pass.
 */
public class ApiPlanetEnrollAudit implements ApiBody {

    private static final Gson GSON = new Gson();

    public String enrollId;
    public boolean pass;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(pass ? ApiConstant.PLANET_ENROLL_APPROVAL : ApiConstant.PLANET_ENROLL_REJECT, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (enrollId != null) {
            body.put("enrollId", String.valueOf(enrollId));
        }
        body.put("pass", String.valueOf(pass));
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
