/*
 * Queries the market status of an outer resource identified by obj_id and obj_type, and parses the
 * whole reply object into outer_obj_status.
 */
package com.melsanor.http.api.body;

import com.melsanor.model.GroupOuterStatus;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiMarketOuterStatus implements ApiBody {

    public String obj_id; //原始资源ID
    /**
     * Defaults to 1, which the field comment marks as a course, so for courses a caller only has
     * to set obj_id.
     */
    public String obj_type = "1"; //1-课程
    public GroupOuterStatus outer_obj_status;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/market/outer-obj-status", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("obj_type", obj_type);
        body.put("obj_id", obj_id);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        JSONObject data;
        try {
            // Any failure while parsing is caught and logged, leaving outer_obj_status at its
            // previous value.
            data = new JSONObject(result);
            outer_obj_status = (GroupOuterStatus) JsonUtil2.parseObject(data, GroupOuterStatus.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
