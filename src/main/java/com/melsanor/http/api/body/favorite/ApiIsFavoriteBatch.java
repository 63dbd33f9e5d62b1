package com.melsanor.http.api.body.favorite;

import com.melsanor.support.networklib.api.ApiObj;
import java.util.HashMap;

import java.util.List;
import java.util.Map;

public class ApiIsFavoriteBatch {
    public HashMap favoriteMap;
    public String favoriteObjIds;
    public String favoriteObjType;
    public ApiObj buildApiObj() {
        return null;
    }
}
