/*
 * Asks "v1/feedback/check" whether a feedback prompt should be shown, sending no parameters. It
 * stores the raw flag and two texts taken from the nested "text" object. Callers read isShow after
 * the result has arrived.
 */
package com.melsanor.http.api.body;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否显示反馈弹窗
 */
public class ApiFeedbackCheck implements ApiBody {
    /**
     * The raw flag is private, so it is read only through isShow.
     */
    private String is_show;
    public String main;
    public String unlike;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/feedback/check", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        return null;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            is_show = jsonObject.optString("is_show");
            JSONObject jsonObject1 = jsonObject.optJSONObject("text");
            // When "text" is absent, main and unlike keep their earlier values, which are null on
            // a fresh instance.
            if (jsonObject1 != null) {
                main = jsonObject1.optString("main");
                unlike = jsonObject1.optString("unlike");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public boolean isShow() {
        // Only "1" or "true" count as shown, and the match is case-sensitive. "0", "false",
        // "True", the "" that optString gives for a missing key, and null before any result all
        // give false.
        return "1".equals(is_show) || "true".equals(is_show);
    }
}
