package com.melsanor.http.api.body;

import com.melsanor.http.api.ApiConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.LiveShowBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * Gets one element: ApiConstant.ELEMENT_GET (GET) with element_id. The answer is the element as
 * {parentId, parentType, elementId, elementData}; dataResult is its elementData, a LiveShowBean
 * for a live (type 18).
 */
public class ApiElementGet implements ApiBody {

    public static final int TYPE_LIVE = 18;

    private static final Gson GSON = new Gson();

    public ElementBean element = new ElementBean();
    public ElementDataBean dataResult;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.ELEMENT_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("element_id", element.elementId);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        JsonElement root = result == null ? null : JsonParser.parseString(result);
        if (root == null || !root.isJsonObject()) {
            return;
        }
        JsonObject jo = root.getAsJsonObject();
        element.parentId = string(jo, "parentId");
        element.parentType = string(jo, "parentType");
        if (jo.has("elementId")) {
            element.elementId = string(jo, "elementId");
        }
        JsonElement data = jo.get("elementData");
        if (data == null || !data.isJsonObject()) {
            return;
        }
        JsonElement type = data.getAsJsonObject().get("type");
        boolean live = type != null && type.isJsonPrimitive() && type.getAsString().equals(String.valueOf(TYPE_LIVE));
        ElementDataBean bean = live ? new LiveShowBean() : new ElementDataBean();
        bean.responseJson(data.toString());
        if (bean.elementId == null) {
            bean.elementId = element.elementId;
        }
        if (bean.parentId == null) {
            bean.parentId = element.parentId;
        }
        element.elementData = bean;
        dataResult = bean;
    }

    private static String string(JsonObject jo, String key) {
        JsonElement e = jo.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
