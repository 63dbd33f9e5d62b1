package com.melsanor.business.common.flutter.bean;

import java.util.List;
import java.util.Map;

public class SizeBean {
    public String height;
    public String width;
    public void parsingMap(Map a0) {
        
    }
}
