package com.melsanor.business.common.flutter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SizeBean implements Serializable {
    public String height;
    public String width;
    public void parsingMap(Map a0) {
        
    }
}
