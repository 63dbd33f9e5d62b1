package com.melsanor.http.api.body.resource;

import com.google.gson.Gson;
import com.melsanor.bean.resource.ResourceBaseBeanJsonAdapter;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the resources of several objects in one call: ApiConstant.MULTI_RESOURCE_LIST (POST) with
 * resource, the RequestResource entries as a JSON array. The answer is the resources, each read
 * into the ResourceBaseBean subclass of its resource_type, in resourceItems.
 */
public class ApiMultiResourceList implements ApiBody {

    private static final Gson GSON = new Gson();

    public ArrayList resource;

    public List resourceItems;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.MULTI_RESOURCE_LIST, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("resource", GSON.toJson(resource == null ? new ArrayList() : resource));
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    /** The answer is the array itself or an object holding it under "list". */
    @Override
    public void setResult(String result) {
        if (result == null || result.trim().isEmpty()) {
            return;
        }
        try {
            String text = result.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("list");
            if (array != null) {
                resourceItems = ResourceBaseBeanJsonAdapter.fromList(array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
