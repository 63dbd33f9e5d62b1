/*
 * Deserializes a response body into T with a Gson adapter. When a ResponseBodyParser is present,
 * the parser first reduces the body to a string and the adapter reads that string; otherwise the
 * adapter reads the body's character stream directly. After the adapter reads, the document must
 * hold no further JSON, and the finally block closes the body.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.melsanor.business.network.exception.ResponseException;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import net.bravavo.ResponseBodyParser;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final ResponseBodyParser converter;
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, ResponseBodyParser converter) {
        this.gson = gson;
        this.adapter = adapter;
        this.converter = converter;
    }

    public T readBody(ResponseBody value) throws IOException {
        JsonReader jsonReader;

        if (null != converter) {
            try {
                String content = converter.parse(value);
                jsonReader = gson.newJsonReader(new StringReader(content));
            } catch (Exception e) {
                e.printStackTrace();
                // A ResponseException passes through unchanged, so callers still see the server
                // error. Any other failure, including a JSONException, is rethrown as a
                // RuntimeException that carries only the message.
                if(e instanceof ResponseException) {
                    throw (ResponseException)e;
                } else {
                    throw new RuntimeException(e.getMessage());
                }
            }

        } else {
            jsonReader = gson.newJsonReader(value.charStream());
        }

        try {
            T result = adapter.read(jsonReader);
            // Rejects trailing content: for a body of {} {} the adapter reads the first object,
            // and the read then fails on the second.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document wat not fully consumed");
            }
            return result;
        } finally {
            value.close();
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readBody(value);
    }
}
