package com.melsanor.json.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a list leniently: any other JSON value (text, number, null) gives null instead of failing
 * the whole parse.
 */
public class SafeArrayDeserializer implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonArray()) {
            return null;
        }
        try {
            return context.deserialize(json, typeOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
