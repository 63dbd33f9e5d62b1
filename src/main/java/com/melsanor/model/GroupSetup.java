package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import com.melsanor.course.common.Skin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSetup implements Serializable, JsonResponseCallback {
    public boolean descFirstRemind;
    public String hideSessionNav;
    public String isEmigrated;
    public boolean learnWithinMiniProgram;
    public int openCertificate;
    public String themeColor;
    public String wxShareDesc;
    public String wxShareTitle;
    public Skin getSkin() {
        return null;
    }
    public void showBanner() {
        
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
