package com.melsanor.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    public static void addParameter(String a0, String a1, String a2) {
        
    }
    public static String getUrlParamsByMap(Map a0) {
        return null;
    }
}
