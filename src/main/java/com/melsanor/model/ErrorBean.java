package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorBean implements Serializable {
    public Map<String,Object> params;
    public String getErrorJson() {
        return null;
    }
    public String getT() {
        return null;
    }
}
