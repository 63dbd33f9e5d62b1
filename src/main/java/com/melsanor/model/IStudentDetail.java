package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IStudentDetail implements Serializable {
    public String status;
    public String getAmount() {
        return null;
    }
    public String getAvatar() {
        return null;
    }
    public String getLevel() {
        return null;
    }
    public String getMedalRId() {
        return null;
    }
    public String getName() {
        return null;
    }
    public String getRemark() {
        return null;
    }
    public String getStudentId() {
        return null;
    }
    public String getTimeString() {
        return null;
    }
    public String getUserId() {
        return null;
    }
    public boolean isEditInfo() {
        return false;
    }
    public boolean isShowAchievement() {
        return false;
    }
    public void setRemark(String a0) {
        
    }
}
