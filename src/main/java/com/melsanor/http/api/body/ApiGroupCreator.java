/*
 * Looks up the creator for a group id at "v1/course/creator" and maps the whole response object
 * onto a GroupCreator.
 */
package com.melsanor.http.api.body;

import com.melsanor.bean.GroupCreator;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 课程创建者
 */
public class ApiGroupCreator implements ApiBody {

    public String groupId;
    public GroupCreator groupCreator;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/course/creator", 1, this);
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
            // Any exception during parsing or mapping is caught, which leaves groupCreator at its
            // previous value.
            groupCreator = JsonUtil2.parseObject(jsonObject, GroupCreator.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
