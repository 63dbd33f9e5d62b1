package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryArea implements Serializable {
    public String a;
    public String areaCode;
    public String c;
    public int code;
    public String name;
    public int p;
}
