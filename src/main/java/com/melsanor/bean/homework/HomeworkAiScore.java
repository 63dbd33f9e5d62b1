package com.melsanor.bean.homework;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkAiScore implements Serializable, JsonResponseCallback {
    public String gesture;
    public String sight;
    public String smile;
    public String smooth;
    public String speed;
    public String volume;
    public ArrayList<String> generateRandomIndex(int[] a0) {
        return null;
    }
    public String getAudioTextFilePath() {
        return null;
    }
    public float getAverageScoreWithDenseFog(boolean a0, int a1) {
        return 0;
    }
    public ArrayList<String> getMaxScoreTagIndexes() {
        return null;
    }
    public String getPercent() {
        return null;
    }
    public String resultJson() {
        return null;
    }
    public void setPercent(String a0) {
        
    }
    public void setWeight(String a0) {
        
    }
    public void setWeight(Object a0) {
        
    }
    public boolean showBlurry() {
        return false;
    }
    public boolean showDisadvantage() {
        return false;
    }
    public boolean showTagAndAdvantage(String a0) {
        return false;
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
