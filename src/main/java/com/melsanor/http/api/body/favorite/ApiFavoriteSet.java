package com.melsanor.http.api.body.favorite;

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
 * Favorite set: v1/favorite/set (POST) with isAddFavorite, favoriteObjId, favoriteObjType.
 */
public class ApiFavoriteSet implements ApiBody {

    private static final Gson GSON = new Gson();

    public boolean isAddFavorite;
    public int favoriteObjId;
    public int favoriteObjType;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/favorite/set", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("isAddFavorite", String.valueOf(isAddFavorite));
        body.put("favoriteObjId", String.valueOf(favoriteObjId));
        body.put("favoriteObjType", String.valueOf(favoriteObjType));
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
