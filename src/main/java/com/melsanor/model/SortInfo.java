package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SortInfo {
    public String icon;
    public String id;
    public String index;
    public boolean isFixed;
    public boolean isTop;
    public String title;
}
