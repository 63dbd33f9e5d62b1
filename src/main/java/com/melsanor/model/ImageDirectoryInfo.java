package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDirectoryInfo implements Serializable {
    public void addImage(String a0, long a1, long a2) {
        
    }
    public void addImage(int a0, String a1, long a2, long a3) {
        
    }
    public String getImageCounts() {
        return null;
    }
    public String getImagePath(int a0) {
        return null;
    }
}
