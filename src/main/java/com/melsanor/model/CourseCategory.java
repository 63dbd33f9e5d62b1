package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCategory implements Serializable, JsonResponseCallback {
    public void htmlUnescape() {
        
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
