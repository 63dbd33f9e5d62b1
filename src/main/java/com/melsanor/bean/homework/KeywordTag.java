package com.melsanor.bean.homework;

import java.util.List;
import java.util.Map;

public class KeywordTag {
    public static final String CREATOR = "";
    public String id;
    public String keyword;
    public String synonyms;
    public String type;
    public void type(String a0) {
        
    }
}
