package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class People {
    public String getLevel() {
        return null;
    }
    public String getMedalRId() {
        return null;
    }
    public String getStudentId() {
        return null;
    }
    public boolean isShowAchievement() {
        return false;
    }
}
