/*
 * A Gson adapter for `Number` fields that reads any JSON primitive as a `long`. It returns 0 when
 * the element is not a primitive or cannot be read as a `long`. Serializing wraps the given
 * `Number` in a JSON primitive.
 */
package com.melsanor.json.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SafeLongDeserializer implements JsonDeserializer<Number>, JsonSerializer<Number> {

    @Override
    public Long deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Stays 0L for JSON null, arrays and objects, because only primitives are read.
        Long result = 0L;
        if (jsonElement.isJsonPrimitive()){
            try{
                // Numeric primitives are truncated, so 7.9 gives 7. A string such as "7" parses,
                // while "7.9" or "x" throws and leaves 0L.
                result = jsonElement.getAsJsonPrimitive().getAsLong();
            }catch (Exception e){
                // 直接返回0
            }
        }
        return result;
    }
    @Override
    public JsonElement serialize(Number jsonPrimitive, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(jsonPrimitive);
    }
}
