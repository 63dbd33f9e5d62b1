package com.melsanor.business.common.flutter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageBean implements Serializable {
    public String path;
    public String thumbUrl;
    public String url;
    public static List<ImageBean> fromListMap(List a0) {
        return null;
    }
    public void resultMap() {
        
    }
}
