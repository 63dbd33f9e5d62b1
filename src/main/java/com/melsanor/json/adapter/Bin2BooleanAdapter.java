package com.melsanor.json.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads 1/0 (number, text or boolean) as a boolean and writes it back as the number 1 or 0. Null or text that is no number reads as false.
 */
public class Bin2BooleanAdapter extends TypeAdapter<Boolean> {
    private final boolean fallback;
    private final boolean asText;

    public Bin2BooleanAdapter() {
        this(false, false);
    }

    /** fallback: what null or text that is no number reads as; asText: writes "1"/"0" instead of 1/0. */
    protected Bin2BooleanAdapter(boolean fallback, boolean asText) {
        this.fallback = fallback;
        this.asText = asText;
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (asText) {
            out.value(value ? "1" : "0");
        } else {
            out.value(value ? 1 : 0);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return fallback;
        }
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
            String text = in.nextString().trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
            try {
                return Double.parseDouble(text) != 0;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        in.skipValue();
        return fallback;
    }
}
