package com.melsanor.business.common.flutter.bean;

import java.util.List;
import java.util.Map;

public class ImageBean {
    public String path;
    public String thumbUrl;
    public String url;
    public static List<ImageBean> fromListMap(List a0) {
        return null;
    }
    public void resultMap() {
        
    }
}
