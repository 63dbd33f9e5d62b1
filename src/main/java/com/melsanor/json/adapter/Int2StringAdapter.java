package com.melsanor.json.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a number (or boolean, or text) as its text, e.g. 1 gives "1"; writes text that is a whole
 * number back as a number.
 */
public class Int2StringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        try {
            out.value(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
            return in.nextString();
        }
        in.skipValue();
        return null;
    }
}
