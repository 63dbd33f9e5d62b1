/*
 * Describes a request that binds and unbinds resources under one parent, and turns its public
 * fields into a map of string values. buildApiObj wraps this object together with the endpoint
 * path constant. getBody supplies the values: id lists are sent as JSON array text, and the other
 * fields are sent as plain strings.
 */
package com.melsanor.business.common.http.resource;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ApiResourceBindUpd implements ApiBody {

    public static final String RESOURCE_BIND_UPD = "v1/resource/bind-upd";
    public String parent_id;
    public String parent_type;
    public List<String> bind_resource_ids;
    public List<String> unbind_resource_ids;
    public int resource_type;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(RESOURCE_BIND_UPD, 2, this);
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String resultJson) {

    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> map = new HashMap<>();

        map.put("parent_id", parent_id);
        map.put("parent_type", parent_type);
        // A null list is left out of the map entirely, while an empty list is sent as "[]"; for
        // example, ids a and b become the text ["a","b"].
        if (bind_resource_ids != null) {
            JSONArray bindJsonArray = new JSONArray();
            for (String referId : bind_resource_ids) {
                bindJsonArray.put(referId);
            }
            map.put("bind_resource_ids", bindJsonArray.toString());
        }

        if (unbind_resource_ids != null) {
            JSONArray unBindJsonArray = new JSONArray();
            for (String referId : unbind_resource_ids) {
                unBindJsonArray.put(referId);
            }
            map.put("unbind_resource_ids", unBindJsonArray.toString());
        }

        // resource_type is always sent as decimal text, so a field that was never set is sent as
        // "0".
        map.put("resource_type", String.valueOf(resource_type));

        return map;
    }
}
