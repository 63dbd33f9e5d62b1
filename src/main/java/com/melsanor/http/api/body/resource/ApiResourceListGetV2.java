package com.melsanor.http.api.body.resource;

import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import app.json.JsonUtil2;

/**
 * Lists the resources bound to an object: ApiConstant.V2_RESOURCE_LIST (GET) with parent_id,
 * parent_type (4 for an element) and resource_type (one type or several joined by commas, e.g.
 * "8,10,17"). The answer's "list" is read into resourceDataListV2 (null when it is missing or
 * empty).
 */
public class ApiResourceListGetV2 implements ApiBody {

    public String parent_id;
    public String parent_type;
    public String resource_type;

    public List<ResourceDataListV2> resourceDataListV2;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.V2_RESOURCE_LIST, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("parent_id", parent_id);
        body.put("parent_type", parent_type);
        body.put("resource_type", resource_type);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null) {
            return;
        }
        try {
            resourceDataListV2 = JsonUtil2.parseList(new JSONObject(result).optJSONArray("list"), ResourceDataListV2.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
