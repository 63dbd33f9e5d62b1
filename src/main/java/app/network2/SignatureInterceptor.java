/*
 * Rewrites each outgoing OkHttp request before it is sent. The URL is rebuilt, form field values
 * are re-encoded through a parser, and the original headers are kept with common headers added on
 * top. A signature header, computed from the original request and the rewritten body, is then
 * attached. In debug builds, a common header whose value clashes with a request header aborts the
 * call. Any failure, including one from proceeding down the chain, is rethrown as an IOException.
 */
package app.network2;

import android.util.Log;

import com.library.util.AppInfo;
import com.melsanor.support.networklib.api.util.ApiSignature;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.network.CommonHeaders;
import app.network.ResponseDataParser;

public class SignatureInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request original = chain.request();
            Headers oldHeaders = original.headers();
            Request.Builder newRequestBuilder = original.newBuilder();
            // Rebuilds the URL with its own host and port, so the result equals the original URL.
            HttpUrl httpUrl = original.url().newBuilder().host(original.url().host())
                    .port(original.url().port())
                    .build();
            newRequestBuilder.url(httpUrl);
            RequestBody requestBody = original.body();
            if (requestBody instanceof FormBody) {
                FormBody.Builder builder = new FormBody.Builder();
                FormBody formBody = (FormBody) requestBody;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    // addEncoded takes the parsed value as already encoded, so it is not
                    // percent-encoded again.
                    builder.addEncoded(formBody.name(i), ResponseDataParser.parseValue(formBody.value(i)));
                }
                requestBody = builder.build();
            }
            // Setting the method again attaches the rebuilt body; a non-form body is reused as it
            // is.
            newRequestBuilder.method(original.method(), requestBody);
            if (oldHeaders != null && oldHeaders.size() > 0) {
                // headers() replaces every header on the builder with the original set.
                newRequestBuilder = newRequestBuilder.headers(oldHeaders);
            }

            // 加入common header
            Map<String, String> commonHeader = CommonHeaders.getHeaderMap();

            if (AppInfo.isDebug()) {
                // 如果与原有header有相同的key且值不同，则抛出异常
                Set<String> names = oldHeaders.names();
                for (Map.Entry<String, String> entry : commonHeader.entrySet()) {
                    if (names.contains(entry.getKey())) {
                        String header = oldHeaders.get(entry.getKey());
                        String value = entry.getValue();
                        if (header == null) {
                            continue;
                        }
                        if (!header.equals(value)) {
                            // This is thrown inside the try, so it reaches the caller wrapped in
                            // an IOException.
                            throw new Exception("request header has same key: " + entry.getKey() + " conflict with common header map,please check it");
                        } else {
                            // The same key with the same value is only logged.
                            Log.e("TypeInterceptor", "check the conflict key : " + entry.getKey());
                        }
                    }
                }
            }
            // 加入common header
            if (commonHeader != null && !commonHeader.isEmpty()) {
                Set<String> keys = commonHeader.keySet();
                for (String headerKey : keys) {
                    // header() replaces any existing value, so in release builds a common header
                    // wins over a request header of the same name.
                    newRequestBuilder.header(headerKey, commonHeader.get(headerKey));
                }
            }
            // The signature sees the original request rather than the built one, so the common
            // headers added above are not part of its input.
            String signatureStr = ApiSignature.toSignatureStr(original, requestBody);
            newRequestBuilder.header("umu-sig", signatureStr);
            Request newRequest = newRequestBuilder.build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            // OkHttp expects IOExceptions from interceptors, so every other exception is wrapped;
            // an IOException thrown by proceed gets wrapped a second time.
            throw new IOException(e);
        }
    }
}
