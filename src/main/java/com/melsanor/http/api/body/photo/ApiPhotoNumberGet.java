package com.melsanor.http.api.body.photo;

import java.util.List;
import java.util.Map;

public class ApiPhotoNumberGet {
    public String elementId;
    public String statisticalData;
    public void buildApiObj() {
        
    }
}
