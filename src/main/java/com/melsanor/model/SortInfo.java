package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortInfo implements Serializable {
    public String icon;
    public String id;
    public String index;
    public boolean isFixed;
    public boolean isTop;
    public String title;
}
