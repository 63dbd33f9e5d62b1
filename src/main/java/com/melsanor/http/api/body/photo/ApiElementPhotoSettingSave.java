package com.melsanor.http.api.body.photo;

import java.util.List;
import java.util.Map;

public class ApiElementPhotoSettingSave {
    public String elementId;
    public String isSucceed;
    public String showType;
    public String sortType;
    public void buildApiObj() {
        
    }
}
