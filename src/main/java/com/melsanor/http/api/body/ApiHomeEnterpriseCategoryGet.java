/*
 * Fetches enterprise categories with a fixed size of 20 and parses the reply, which must be a bare
 * JSON array, into categories.
 */
package com.melsanor.http.api.body;

import com.melsanor.model.EnterpriseCategory;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import app.json.JsonUtil2;

public class ApiHomeEnterpriseCategoryGet implements ApiBody {

    public List<EnterpriseCategory> categories;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/enterprise/top-level-category", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("size", "20");
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            // A reply that is not a JSON array throws here and is caught below, so categories
            // keeps whatever it held before, which is null on a fresh instance.
            JSONArray jsonArray = new JSONArray(result);
            categories = JsonUtil2.parseList(jsonArray, EnterpriseCategory.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
