package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionTag implements Serializable, JsonResponseCallback {
    public String id;
    public String tag;

    public SessionTag() {
    }

    /** A tag by its id (empty for a tag typed in, not yet saved) and its text. */
    public SessionTag(String id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
