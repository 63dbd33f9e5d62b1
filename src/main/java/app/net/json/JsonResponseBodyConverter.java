/*
 * Reads a whole response body into a String and closes the body afterwards, even when reading
 * throws.
 */
package app.net.json;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter implements Converter {

  public String toString(ResponseBody value) throws IOException {

    try {
      return value.string();
    } finally {
      value.close();
    }

  }

  @Override
  public Object convert(Object value) throws IOException {
    return toString((ResponseBody) value);
  }

}
