/*
 * Fetches four ranking lists for one group from "napi/rank/rank-summary" on the HOST_M host and
 * parses each one into a list of StudentIntegral.
 */
package com.melsanor.http.api.body;

import com.library.util.HostUtil;
import com.melsanor.model.StudentIntegral;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 积分排名
 */
public class ApiGroupRank implements ApiBody {

    /**
     * Each list is read from the response key of the same name.
     */
    public List<StudentIntegral> achievement;
    public List<StudentIntegral> excellence;
    public List<StudentIntegral> engagement;
    public List<StudentIntegral> approbate;

    public String groupId;

    @Override
    public ApiObj buildApiObj() {
        // Unlike the other requests here, this uses the constructor that takes an explicit host
        // first.
        return new ApiObj<>(HostUtil.HOST_M, "napi/rank/rank-summary", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("group_id", groupId);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The four keys are parsed independently; a missing key gives optJSONArray's null to
            // parseList for that list only.
            achievement = JsonUtil2.parseList(jsonObject.optJSONArray("achievement"), StudentIntegral.class);
            excellence = JsonUtil2.parseList(jsonObject.optJSONArray("excellence"), StudentIntegral.class);
            engagement = JsonUtil2.parseList(jsonObject.optJSONArray("engagement"), StudentIntegral.class);
            approbate = JsonUtil2.parseList(jsonObject.optJSONArray("approbate"), StudentIntegral.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
