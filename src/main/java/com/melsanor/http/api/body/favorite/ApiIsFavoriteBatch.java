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
 * Is favorite batch: v1/favorite/is-favorite-batch (POST) with favoriteObjIds, favoriteObjType; the answer fills favoriteMap.
 */
public class ApiIsFavoriteBatch implements ApiBody {

    private static final Gson GSON = new Gson();

    public String favoriteObjIds;
    public int favoriteObjType;
    public HashMap favoriteMap;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/favorite/is-favorite-batch", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (favoriteObjIds != null) {
            body.put("favoriteObjIds", String.valueOf(favoriteObjIds));
        }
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
        JsonElement root = JsonParser.parseString(result);
        favoriteMap = GSON.fromJson(root, new TypeToken<HashMap>() { }.getType());
    }
}
