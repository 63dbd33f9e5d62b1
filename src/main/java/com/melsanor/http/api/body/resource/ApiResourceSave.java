package com.melsanor.http.api.body.resource;

import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves a batch of resources: v1/resource/save (POST) with resource_arr, the items' JSON. The
 * answer lists the saved resources in the same order; each item of resourceItems takes the
 * resource_id the server gave it, which is what the callers read after success.
 */
public class ApiResourceSave implements ApiBody {

    public List<ResourceBaseBean> resourceItems;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/resource/save", ApiObj.HttpType.POST, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("resource_arr", ResourceSaveJson.items(resourceItems).toString());
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        ResourceSaveJson.readIds(result, resourceItems);
    }

    /** The item JSON both resource save requests send, and the ids they read back. */
    public static final class ResourceSaveJson {

        static JSONArray items(List<? extends ResourceBaseBean> items) {
            JSONArray array = new JSONArray();
            if (items != null) {
                for (ResourceBaseBean item : items) {
                    if (item != null) {
                        array.put(item.resultJSONObj());
                    }
                }
            }
            return array;
        }

        /** The answer is the array of saved resources, or an object holding it under "list". */
        static void readIds(String result, List<? extends ResourceBaseBean> items) {
            if (result == null || result.isEmpty() || items == null) {
                return;
            }
            try {
                String trimmed = result.trim();
                JSONArray saved = trimmed.startsWith("[") ? new JSONArray(trimmed)
                        : new JSONObject(trimmed).optJSONArray("list");
                if (saved == null) {
                    return;
                }
                for (int i = 0; i < saved.length() && i < items.size(); i++) {
                    JSONObject one = saved.optJSONObject(i);
                    ResourceBaseBean item = items.get(i);
                    if (one != null && item != null && one.has("resource_id")) {
                        item.resource_id = one.optString("resource_id");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
