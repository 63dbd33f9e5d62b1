package com.melsanor.bean;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementStat implements Serializable, JsonResponseCallback {
    public String commentNum;
    public String imlikeNum;
    public String likeNum;
    public String participateNum;
    public String photoNum;
    public String questionNum;
    public String submitCount;

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
