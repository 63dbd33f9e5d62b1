/*
 * Builds the Map replies sent back over the channel by turning a ResponseData into a Gson tree and
 * reading it back as Map<String, Object>, so the keys follow the model's serialized field names.
 * One shared Gson instance serves all four builders.
 */
package com.melsanor.plugin.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsanor.flutter.channel.model.ChannelData;
import com.melsanor.flutter.channel.model.ResponseData;

import java.util.Map;

public abstract class JsonMapUtil {
    public static final Gson gson = new Gson();

    public static Map toResponseMap(String reason, int code) {
        ResponseData data = new ResponseData(reason, code);
        // Gson reads numbers back into an Object-valued map as Double, so an int code such as
        // 100001 comes back as 100001.0.
        return gson.fromJson(gson.toJsonTree(data), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static Map toDefaultResponseMap(String reason) {
        // Every reply built here carries the fixed code 100001.
        return toResponseMap(reason, 100001);
    }

    public static Map toSimpleResponseMap(String reason) {
        ResponseData data = new ResponseData(reason);
        return gson.fromJson(gson.toJsonTree(data), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static Map toDataResponseMap(String reason, Object data) {
        ChannelData response = new ResponseData(reason);
        // toJsonTree serializes the runtime class, so the ResponseData fields are written along
        // with data, which is itself converted into the tree.
        response.data = data;
        return gson.fromJson(gson.toJsonTree(response), new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
