package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactInfo implements Serializable, JsonResponseCallback {
    public static final String CREATOR = "";
    public String canMove;
    public String defaultPlaceHolder;
    public String domType;
    public String isMustKey;
    public String isRequired;
    public String isSelected;
    public String key;
    public String placeHolder;
    public List<QuestionDefaultValue> questionDefaultValue;
    public String questionTitle;
    public String value;

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
