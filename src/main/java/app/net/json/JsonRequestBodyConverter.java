/*
 * Turns a String into an OkHttp request body labelled as UTF-8 JSON. The text is encoded into an
 * Okio buffer through a UTF-8 writer, and the buffer's bytes become the body.
 */
package app.net.json;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import okio.Buffer;

public class JsonRequestBodyConverter implements Converter {

  public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  public static final Charset UTF8 = Charset.forName("UTF-8");

  public RequestBody toRequestBody(String value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
    writer.write(value);
    // Closing the writer flushes its pending encoded characters into the buffer. Reading the bytes
    // before this could lose the end of the text.
    writer.close();
    return RequestBody.create(MEDIA_TYPE, buffer.readByteArray());
  }

  @Override
  public Object convert(Object value) throws IOException {
    // The value must be a String; any other object fails this cast with ClassCastException.
    return toRequestBody((String) value);
  }

}
