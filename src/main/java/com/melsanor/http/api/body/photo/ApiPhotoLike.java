package com.melsanor.http.api.body.photo;

import com.melsanor.http.api.ApiConstant;
import com.library.util.HostUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo like: ApiConstant.ELEMENT_PHOTO_LIKE (POST) with elementId, photoId, likeType.
 */
public class ApiPhotoLike implements ApiBody {

    private static final Gson GSON = new Gson();

    public String elementId;
    public String photoId;
    public String likeType;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, ApiConstant.ELEMENT_PHOTO_LIKE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (elementId != null) {
            body.put("elementId", String.valueOf(elementId));
        }
        if (photoId != null) {
            body.put("photoId", String.valueOf(photoId));
        }
        if (likeType != null) {
            body.put("likeType", String.valueOf(likeType));
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }

    }
}
