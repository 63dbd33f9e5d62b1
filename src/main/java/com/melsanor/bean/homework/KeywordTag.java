package com.melsanor.bean.homework;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeywordTag implements Serializable, JsonResponseCallback {
    public static final String CREATOR = "";
    public String id;
    public String keyword;
    public List<String> synonyms;
    public String type;
    public void type(String a0) {
        
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
