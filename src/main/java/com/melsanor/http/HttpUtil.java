package com.melsanor.http;

import java.util.List;
import java.util.Map;

public class HttpUtil {
    public static void addParameter(String a0, String a1, String a2) {
        
    }
    public static String getUrlParamsByMap(Map a0) {
        return null;
    }
}
