package com.melsanor.http.api.body;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * Saves the setup of an element: v1/setup/save (POST) with parent_id (the element), parent_type
 * ("4" for an element) and setup (the setup's JSON).
 */
public class ApiElementSetupSave implements ApiBody {

    public String parent_id;
    public String parent_type;
    public ElementSetupBean elementSetup;

    public ElementBean element;

    /** Takes the element's id, read again when the request is sent (a new element gets its id from the save before). */
    public void setElement(ElementBean element) {
        this.element = element;
        if (element != null) {
            parent_id = element.elementId;
        }
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/setup/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (element != null && element.elementId != null) {
            parent_id = element.elementId;
        }
        body.put("parent_id", parent_id == null ? "" : parent_id);
        body.put("parent_type", parent_type == null ? "" : parent_type);
        if (elementSetup != null) {
            body.put("setup", elementSetup.resultJson());
        }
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
