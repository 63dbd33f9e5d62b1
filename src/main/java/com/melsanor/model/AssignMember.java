package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignMember implements Serializable {
    public String account;
    public String account_type;
    public String class_id;
    public String id;
    public String getImageUrl() {
        return null;
    }
    public String getMedalRId() {
        return null;
    }
    public boolean isExist() {
        return false;
    }
    public boolean isShowAchievement() {
        return false;
    }
    public void setUpdate() {
        
    }
}
