package com.melsanor.http.api.body.resource;

import com.melsanor.bean.resource.ResourceBaseBeanJsonAdapter;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the resources bound to a parent (parent_type 4 is an element): ApiConstant.RESOURCE_LIST
 * (GET) with parent_id, parent_type, resource_type and the wanted resource_ids. The answer's
 * resources are read into resourceItems, each as the bean its resource_type names.
 */
public class ApiResourceListGet implements ApiBody {

    public String parentId;
    public String parentType;
    public int resourceType;
    public List<String> resourceIds;

    public List<ResourceBaseBean> resourceItems;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.RESOURCE_LIST, ApiObj.HttpType.GET, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (parentId != null) {
            body.put("parent_id", parentId);
        }
        if (parentType != null) {
            body.put("parent_type", parentType);
        }
        body.put("resource_type", String.valueOf(resourceType));
        if (resourceIds != null) {
            body.put("resource_ids", new JSONArray(resourceIds).toString());
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        try {
            String trimmed = result.trim();
            JSONArray list = trimmed.startsWith("[") ? new JSONArray(trimmed)
                    : new JSONObject(trimmed).optJSONArray("list");
            if (list != null) {
                resourceItems = ResourceBaseBeanJsonAdapter.fromList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
