package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CooperateMember {
    public static final String CREATOR = "";
    public String avatar;
    public String show_user_level;
    public String teacherId;
    public String user_level;
    public String user_medal;
    public String getImageUrl() {
        return null;
    }
    public String getLevel() {
        return null;
    }
    public String getMedalRId() {
        return null;
    }
    public int getMemberId() {
        return 0;
    }
    public String getName() {
        return null;
    }
    public boolean isCreator() {
        return false;
    }
    public boolean isOperatorSelf() {
        return false;
    }
    public boolean isShowAchievement() {
        return false;
    }
}
