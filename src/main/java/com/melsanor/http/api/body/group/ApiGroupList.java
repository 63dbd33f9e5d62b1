/*
 * Fetches a page of groups from a caller-chosen URL and parameters and parses the response into
 * groupCreates with a total count. The caller builds a Request and assigns it to request before
 * the networking layer calls buildApiObj or getBody, which both read it.
 */
package com.melsanor.http.api.body.group;

import androidx.annotation.NonNull;

import com.library.util.HostUtil;
import com.melsanor.model.GroupCreate;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiGroupList implements ApiBody {

    public ApiGroupList.Request request;

    public int commentTotal;
    public List<GroupCreate> groupCreates;
    @Override
    public ApiObj buildApiObj() {
        // request must be set first, or this dereference fails.
        return new ApiObj( HostUtil.HOST_API,request.url, 1,this);
    }

    @Override
    public HashMap<String, String> getBody() {
        // Returns the Request's own map, not a copy, so later changes to it reach the sent body.
        return request.params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String response) {
        try {
            JSONObject ob = new JSONObject(response);
            JSONObject pageInfo = ob.optJSONObject("page_info");
            if (pageInfo != null) {
                commentTotal = pageInfo.optInt("list_total_num");
            }
            JSONArray arr = ob.optJSONArray("list");
             groupCreates = JsonUtil2.parseList(arr,GroupCreate.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Request {
        @NonNull
        public final String url;
        @NonNull
        public final HashMap<String, String> params;

        /**
         * Adds from_type "app" to the caller's map, overwriting any existing from_type.
         */
        public Request(@NonNull String url, @NonNull HashMap<String, String> params) {
            this.url = url;
            this.params = params;
            this.params.put("from_type", "app");
        }

    }
}
