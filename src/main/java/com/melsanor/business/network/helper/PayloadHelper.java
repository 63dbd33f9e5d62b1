package com.melsanor.business.network.helper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request bean as the payload of a call: its fields by their JSON names (@SerializedName) as a
 * name-to-text map (query or form fields, log entries), or as a JSON request body.
 */
public abstract class PayloadHelper {

    /**
     * One entry per non-null field: a text, number or boolean as its text, a nested object or list
     * as its JSON. Null gives an empty map.
     */
    public static Map<String, String> toMap(Object payload) {
        Map<String, String> map = new HashMap<>();
        JsonElement tree = payload == null ? null : JsonUtil.getGsonInstance().toJsonTree(payload);
        if (tree == null || !tree.isJsonObject()) {
            return map;
        }
        JsonObject object = tree.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    /** The same map under the name some callers use. */
    public static Map<String, String> convertToMap(Object payload) {
        return toMap(payload);
    }

    /** The bean as a JSON request body. */
    public static RequestBody toRequestBody(Object payload) {
        return RequestBody.create(JsonUtil.object2Json(payload), MediaType.parse("application/json; charset=utf-8"));
    }
}
