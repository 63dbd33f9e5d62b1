package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBean implements Serializable {
    public String content;
    public boolean enable;
    public int type;
}
