package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CountryArea {
    public String a;
    public String areaCode;
    public String c;
    public String code;
    public String name;
    public String p;
}
