package com.melsanor.http.api.body.photo;

import java.util.List;
import java.util.Map;

public class ApiElementPhotoSettingGet {
    public String elementId;
    public String showType;
    public String sortType;
    public void buildApiObj() {
        
    }
}
