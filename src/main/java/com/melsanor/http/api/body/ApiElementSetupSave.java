package com.melsanor.http.api.body;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementSetupBean;

import java.util.List;
import java.util.Map;

public class ApiElementSetupSave {
    public ElementSetupBean elementSetup;
    public String parent_id;
    public String parent_type;
    public void buildApiObj() {
        
    }
    public void setElement(ElementBean a0) {
        
    }
}
