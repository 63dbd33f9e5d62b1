package com.melsanor.activity.im.pm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgImgAttachment implements Serializable {
    public String getHeight() {
        return null;
    }
    public String getLocalPath() {
        return null;
    }
    public String getProgress() {
        return null;
    }
    public String getSize() {
        return null;
    }
    public String getUrl() {
        return null;
    }
    public String getWidth() {
        return null;
    }
    public void parse(String a0) {
        
    }
    public void setHeight(int a0) {
        
    }
    public void setLocalPath(String a0) {
        
    }
    public void setProgress(int a0) {
        
    }
    public void setSize(long a0) {
        
    }
    public void setUrl(String a0) {
        
    }
    public void setWidth(int a0) {
        
    }
}
