/*
 * Requests basic profile data for a single user id and parses the whole response object into
 * userInfo.
 */
package com.melsanor.http.api.body.message;

import com.library.util.HostUtil;
import com.melsanor.bean.SimpleUserInfo;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import app.json.JsonUtil2;
import org.json.JSONObject;

public class ApiSimpleUserInfo implements ApiBody {

    public String umuId;

    /**
     * Filled by setResult; if parsing throws, the exception is only printed and this field is not
     * assigned.
     */
    public SimpleUserInfo userInfo;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj(HostUtil.HOST_M, "napi/private-message/user-info", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("umu_id", umuId);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            userInfo = JsonUtil2.parseObject(new JSONObject(result), SimpleUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
