package com.melsanor.http.api.body.photo;

import java.util.List;
import java.util.Map;

public class ApiElementPhotoSet {
    public String actionType;
    public String elementId;
    public String photoId;
    public void buildApiObj() {
        
    }
}
