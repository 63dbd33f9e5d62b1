package com.melsanor.http.api.body;

import com.melsanor.bean.ElementBean;

import java.util.List;
import java.util.Map;

public class ApiElementSave {
    public String element;
    public void buildApiObj() {
        
    }
    public void setElement(ElementBean a0) {
        this.element = a0;
    }
}
