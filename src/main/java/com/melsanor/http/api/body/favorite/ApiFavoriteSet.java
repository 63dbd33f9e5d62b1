package com.melsanor.http.api.body.favorite;

import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiFavoriteSet {
    public String favoriteObjId;
    public String favoriteObjType;
    public String isAddFavorite;
    public ApiObj buildApiObj() {
        return null;
    }
}
