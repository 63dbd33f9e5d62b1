/*
 * Retrofit converter factory that gives every call a plain-text JSON converter: request bodies go
 * through JsonRequestBodyConverter, and response bodies through JsonResponseBodyConverter.
 */
package app.net.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

  public static JsonConverterFactory create() {
    return new JsonConverterFactory();
  }

  @Override
  public Converter requestBodyConverter(
          Type type,
          Annotation[] parameterAnnotations,
          Annotation[] methodAnnotations,
          Retrofit retrofit
  ) {
    return new JsonRequestBodyConverter();
  }

  @Override
  public Converter responseBodyConverter(
          Type type,
          Annotation[] annotations,
          Retrofit retrofit
  ) {
    return new JsonResponseBodyConverter();
  }
}
