package com.melsanor.http.api.body.resource;

import com.melsanor.bean.ResourceIdsV2;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Binds and unbinds resources of several types to one parent: ApiConstant.V2_RESOURCE_BIND (POST)
 * with parent_id, parent_type and resource_data, one entry per resource type.
 */
public class ApiResourceBindUpdV2 implements ApiBody {

    public String parent_id;
    public String parent_type;
    public List<ResourceIdsV2> resourceDataList;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.V2_RESOURCE_BIND, ApiObj.HttpType.POST, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (parent_id != null) {
            body.put("parent_id", parent_id);
        }
        if (parent_type != null) {
            body.put("parent_type", parent_type);
        }
        JSONArray data = new JSONArray();
        if (resourceDataList != null) {
            for (ResourceIdsV2 ids : resourceDataList) {
                data.put(ids.resultJSONObj());
            }
        }
        body.put("resource_data", data.toString());
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
    }
}
