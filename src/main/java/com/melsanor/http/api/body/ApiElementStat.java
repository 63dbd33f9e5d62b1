/*
 * Requests the statistics for one element from "v1/element/stat" and maps the entire response
 * object onto the SessionWeikeStat kept in stat.
 */
package com.melsanor.http.api.body;

import com.melsanor.model.SessionWeikeStat;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 课件统计数据
 */
public class ApiElementStat implements ApiBody {

    public String elementId;
    /**
     * Stays null until a response has been parsed.
     */
    public SessionWeikeStat stat;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/element/stat", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("element_id", elementId);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String json) {
        try {
            JSONObject ja = new JSONObject(json);
            // The whole response object is mapped; a JSONException leaves stat as it was.
            stat = JsonUtil2.parseObject(ja, SessionWeikeStat.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
