/*
 * Saves a class from clazz_data, sending class_id only when one is already set, and takes class_id
 * from the reply only when none was set.
 */
package com.melsanor.http.api.body.clazz;

import android.text.TextUtils;

import com.melsanor.bean.ClazzEdit;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClazzSave implements ApiBody {

    public String clazz_id;

    public ClazzEdit clazz_data;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/class/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (!TextUtils.isEmpty(clazz_id)) {
            body.put("class_id", clazz_id);
        }
        // clazz_data must be non-null here; the output of its resultJson() becomes the class_data
        // field.
        body.put("class_data", clazz_data.resultJson());
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        // When an id was already sent, the reply is not parsed at all, so class_id is read from
        // the response only when the request went without one.
        if (!TextUtils.isEmpty(clazz_id)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result);
            clazz_id = data.optString("class_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
