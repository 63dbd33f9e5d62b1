/*
 * Fetches one class by class_id and parses the reply object into clazz.
 */
package com.melsanor.http.api.body.clazz;

import com.melsanor.bean.Clazz;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiClazzGet implements ApiBody {

    public Clazz clazz;

    public String class_id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/class/get", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("class_id", class_id);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        // Only JSONException is caught, so a malformed reply is logged and clazz stays as it was,
        // while any other exception thrown during parsing reaches the caller.
        try {
            JSONObject data = new JSONObject(result);
            clazz = (Clazz) JsonUtil2.parseObject(data, Clazz.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
