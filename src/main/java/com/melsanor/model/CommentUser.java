package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentUser implements Serializable, JsonResponseCallback {
    public String avatar;
    public String home_url;
    public String is_anonymous;
    public String role;
    public String show_user_level;
    public String student_id;
    public String user_level;
    public UserMedal user_medal;
    public String user_name;
    public String getLevel() {
        return null;
    }
    public String getMedalRId() {
        return null;
    }
    public boolean isShowAchievement() {
        return false;
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
