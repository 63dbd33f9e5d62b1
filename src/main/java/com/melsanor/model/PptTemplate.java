package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PptTemplate implements Serializable {
    public String biggestTextSize;
    public String hintTextColor;
    public String icon;
    public int id;
    public String inputHeight;
    public String inputWidth;
    public String inputX;
    public String inputY;
    public String minTextSize;
    public String textColor;
    public String url;
}
