package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ErrorBean {
    public String params;
    public String getErrorJson() {
        return null;
    }
    public String getT() {
        return null;
    }
}
