package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CommentUser {
    public String avatar;
    public String home_url;
    public String is_anonymous;
    public String role;
    public String show_user_level;
    public String student_id;
    public String user_level;
    public String user_medal;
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
}
