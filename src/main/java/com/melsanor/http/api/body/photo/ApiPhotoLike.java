package com.melsanor.http.api.body.photo;

import java.util.List;
import java.util.Map;

public class ApiPhotoLike {
    public String elementId;
    public String likeType;
    public String photoId;
    public void buildApiObj() {
        
    }
}
