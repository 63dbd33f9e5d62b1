/*
 * Retrofit converter factory that writes request objects as JSON with Gson and builds response
 * converters that first pass the body through an optional ResponseBodyParser. ResponseBodyWrapper
 * responses get that type's own BodyConverter; every other type gets a Gson adapter inside
 * GsonResponseBodyConverter. All response converters share the parser given at construction.
 */
package app.gson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.homework.result.ResponseBodyWrapper;

import net.bravavo.ResponseBodyParser;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    /**
     * May be null; GsonResponseBodyConverter then reads the raw body stream without this step.
     */
    public ResponseBodyParser bodyConverter;

    public static GsonConverterFactory create(Gson gson, ResponseBodyParser bodyConverter) {
        return new GsonConverterFactory(gson, bodyConverter);
    }

    public GsonConverterFactory(Gson gson, ResponseBodyParser converter) {
        // Only gson is required; a null parser is accepted.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.bodyConverter = converter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Matched by exact class identity, so subclasses and parameterized forms fall through to
        // the Gson path.
        if(type == ResponseBodyWrapper.class) {
            return new ResponseBodyWrapper.BodyConverter(bodyConverter);
        }
        TypeToken<?> typeToken = TypeToken.get(type);
        Log.d("GsonConverterFactoryI", "GsonConverterFactoryI simpleName: " + typeToken.getRawType().getSimpleName());
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        return new GsonResponseBodyConverter<>(gson, adapter, bodyConverter);
    }
}
