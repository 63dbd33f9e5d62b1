package com.melsanor.http.api.body;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melsanor.bean.ElementBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * Creates or updates an element: v1/element/save (POST) with parent_id, parent_type, element_id
 * (empty for a new one) and element_data (the element's JSON). The answer carries the element id,
 * which a new element takes.
 */
public class ApiElementSave implements ApiBody {

    public ElementBean element;

    public void setElement(ElementBean element) {
        this.element = element;
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/element/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (element != null) {
            body.put("parent_id", element.parentId == null ? "" : element.parentId);
            body.put("parent_type", element.parentType == null ? "" : element.parentType);
            body.put("element_id", element.elementId == null ? "" : element.elementId);
            if (element.elementData != null) {
                body.put("element_data", element.elementData.resultJson());
            }
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        JsonElement root = result == null || result.isEmpty() ? null : JsonParser.parseString(result);
        if (root == null || !root.isJsonObject() || element == null) {
            return;
        }
        JsonElement id = root.getAsJsonObject().get("elementId");
        if (id != null && !id.isJsonNull()) {
            element.elementId = id.getAsString();
            if (element.elementData != null) {
                element.elementData.elementId = element.elementId;
            }
        }
    }
}
