/*
 * Adds a file size and url to ResourceBaseBean, reading them after the base fields and appending
 * them to the base JSON object.
 */
package com.melsanor.bean;

import com.melsanor.business.common.resource.ResourceBaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ResourceTinyBean extends ResourceBaseBean implements JsonResponseCallback, Serializable {
    public String fileSize;
    public String url;

    @Override
    public void responseJson(String json) {
        // The base parse runs first; the string is then parsed again here for the two extra keys.
        super.responseJson(json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            fileSize = jsonObject.optString("file_size");
            url = jsonObject.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        // Starts from the base object, so the base keys and these two end up in one JSON output.
        JSONObject jsonObject = super.resultJSONObj();
        try {
            jsonObject.put("file_size", fileSize);
            jsonObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
