package com.melsanor.business.common.flutter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An image passed to or from Flutter: its local path, url and thumbnail url.
 */
public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public String url;
    public String thumbUrl;

    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("url", url);
        map.put("thumbUrl", thumbUrl);
        return map;
    }

    /** Items that are not maps are skipped; null gives an empty list. */
    public static List<ImageBean> fromListMap(List list) {
        List<ImageBean> beans = new ArrayList<>();
        if (list == null) {
            return beans;
        }
        for (Object item : list) {
            if (item instanceof Map) {
                Map map = (Map) item;
                ImageBean bean = new ImageBean();
                bean.path = string(map, "path");
                bean.url = string(map, "url");
                bean.thumbUrl = string(map, "thumbUrl");
                beans.add(bean);
            }
        }
        return beans;
    }

    private static String string(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
