package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SelectBean {
    public String content;
    public boolean enable;
    public int type;
}
