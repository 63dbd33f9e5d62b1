/*
 * Wraps a response body's text in a holder and provides a Retrofit converter that builds it. The
 * converter hands reading to a ResponseBodyParser and passes a ResponseException through
 * unchanged. Any other parse failure becomes a Gson JsonParseException, and the body is closed
 * whether parsing succeeds or fails.
 */
package app.homework.result;

import com.google.gson.JsonParseException;
import com.melsanor.business.network.exception.ResponseException;

import net.bravavo.ResponseBodyParser;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseBodyWrapper {

    public final String body;

    public ResponseBodyWrapper(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "ResponseBodyWrapper{" +
                "body='" + body + '\'' +
                '}';
    }

    public static class BodyConverter implements Converter<ResponseBody, ResponseBodyWrapper> {

        public final ResponseBodyParser parser;

        public BodyConverter(final ResponseBodyParser parser) {
            this.parser = parser;
        }

        @Override
        public ResponseBodyWrapper convert(ResponseBody value) {
            return parse(value);
        }

        /**
         * 读取响应体内容并包装，结束后关闭响应体
         *
         * @param resp 响应体
         * @return {@link ResponseBodyWrapper}，内容为 null 时返回 null
         */
        public ResponseBodyWrapper parse(final ResponseBody resp) {
            try {
                final String src;
                try {
                    src = parser.parse(resp);
                } catch (Exception e) {
                    // A ResponseException is rethrown as is; any other exception becomes a
                    // JsonParseException that carries only its message, with no cause attached.
                    if (e instanceof ResponseException) {
                        throw (ResponseException) e;
                    }

                    throw new JsonParseException(e.getMessage());
                }

                return src == null ? null : new ResponseBodyWrapper(src);
            } finally {
                // Runs after the wrapper is built and also on any exception, so each parse call
                // closes the body it was given.
                resp.close();
            }
        }
    }
}
