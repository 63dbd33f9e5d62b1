package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class AnswerInfo {
    public String answerContent;
    public String answerId;
    public int count;
    public AnswerExtend extend;
    public String isRight;
    public List<String> name;
    public double ratio;
    public List<String> text;
    public String type;
    public boolean isAnswerOther() {
        return false;
    }
    public boolean isHavePhoto() {
        return false;
    }
    public static boolean isValid(AnswerInfo a0) {
        return false;
    }
    public void resultJSONObj() {
        
    }
}
