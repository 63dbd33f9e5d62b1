/*
 * Replays network traffic reported by Flutter through a dedicated OkHttp client, so the app's
 * request interceptor can observe it without a real network call. recordTransaction checks
 * monitoring and the process. buildRequest then turns the snapshot map into a Request tagged with
 * a ResponseSnapshot, and ReplayInterceptor, which never calls chain.proceed, answers with that
 * tag's data. The converters at the end normalise loosely typed map values into headers, bytes,
 * media types and longs.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import com.library.base.XApplication;
import com.library.util.ProcessUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.intercept.RequestInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Flutter HTTP 事务记录器。
 *
 * <p>把 Flutter 上报的请求快照重新构造成一条 OkHttp 请求，交给带有请求拦截器的客户端执行，
 * 其中的 {@link ReplayInterceptor} 再把请求上附带的 Flutter 侧响应快照作为 Response 返回。
 */
public abstract class FlutterHttpRecorder {

    /**
     * Built lazily in getClient and reused for every replay; volatile supports the double-checked
     * creation.
     */
    public static volatile OkHttpClient client;

    /**
     * 尝试把一条 Flutter 请求快照作为新的 OkHttp 请求发出。
     *
     * @param record Flutter 请求快照，包含 URL、方法、请求头、请求体等基础请求信息
     */
    public static void recordTransaction(Map record) {
        if (record == null) {
            return;
        }
        NetworkInfoProvider provider = CommonHeaders.provider;
        // Replays happen only when a provider is set and reports monitoring on, so
        // CommonHeaders.init must have run first.
        if (provider == null || !provider.isMonitorEnabled()) {
            return;
        }
        XApplication application = XApplication.getInstance();
        if (!ProcessUtil.isAppMainProcess(application)) {
            return;
        }
        try {
            // Building the request can throw, for example IllegalArgumentException from a
            // malformed url, which the catch below handles; the call itself runs asynchronously.
            getClient(application).newCall(buildRequest(record))
                    .enqueue(new Callback() {
                        // Failures end here with nothing recorded or logged, including the
                        // IOException that ReplayInterceptor throws for a status code of zero or
                        // less.
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Reading the body to the end and closing it through
                            // try-with-resources releases the replayed response.
                            try (ResponseBody ignored = response.body()) {
                                ignored.string();
                            } catch (Exception e) {
                                Log.e("FlutterHttpRecorder", "read replay response failed", e);
                            }
                        }
                    });
        } catch (Exception e) {
            // 记录失败只打印日志，不向调用方抛出。
            Log.e("FlutterHttpRecorder", "record flutter http transaction failed", e);
        }
    }

    /**
     * 返回用于重走拦截链的 OkHttpClient 单例。
     *
     * <p>请求拦截器基于 Java 层合成的 Request 观察请求，
     * {@link ReplayInterceptor} 再把 Flutter 侧的响应快照短路成 Response。
     *
     * @param context 应用上下文，传给请求拦截器
     */
    public static OkHttpClient getClient(Context context) {
        // The context is used only when the client is first created; later calls return the
        // existing client whatever they pass.
        if (client == null) {
            synchronized (FlutterHttpRecorder.class) {
                if (client == null) {
                    // Interceptor order matters: RequestInterceptor runs first and sees the
                    // synthesised request, then ReplayInterceptor returns the snapshot response
                    // back through it.
                    client = new OkHttpClient.Builder()
                            .addInterceptor(new RequestInterceptor.Builder(context).withFlag(false).build())
                            .addInterceptor(new ReplayInterceptor())
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * 将 Flutter 传入的 Header 结构转成 OkHttp Headers。
     *
     * <p>Header 值可能是单值也可能是 List；单个非法请求头会被跳过，不影响其余请求头。
     *
     * @param value Flutter 侧原始请求头对象，期望为 Map，但调用方可能传入异常类型
     */
    public static Headers buildHeaders(Object value) {
        Headers.Builder builder = new Headers.Builder();
        // A null or non-Map value yields empty headers rather than an error.
        if (!(value instanceof Map)) {
            return builder.build();
        }

        Map<?, ?> headers = (Map<?, ?>) value;
        for (Map.Entry<?, ?> entry : headers.entrySet()) {
            String name = String.valueOf(entry.getKey());
            // content-encoding is dropped in any letter case. The same method builds the response
            // headers, so replayed responses never carry it either.
            if ("content-encoding".equalsIgnoreCase(name)) {
                continue;
            }
            Object item = entry.getValue();
            // Headers.Builder.add throws IllegalArgumentException for illegal name or value
            // characters. For a List, values before the bad one stay added and the rest of that
            // list is skipped.
            try {
                if (item instanceof List) {
                    List<?> values = (List<?>) item;
                    // 多值 Header 逐条写入。
                    for (Object header : values) {
                        builder.add(name, String.valueOf(header));
                    }
                } else if (item != null) {
                    builder.add(name, String.valueOf(item));
                }
            } catch (IllegalArgumentException e) {
                // 跳过单个非法 Header。
                Log.e("FlutterHttpRecorder", "skip invalid header: " + name, e);
            }
        }
        return builder.build();
    }

    /**
     * 构造一个“本地请求”，这条请求用于触发客户端的拦截链，
     * 最终由 ReplayInterceptor 短路返回 Flutter 侧响应快照。
     *
     * @param record Flutter 侧原始请求快照
     */
    public static Request buildRequest(Map record) {
        // set replaces any x-umu-source value Flutter supplied, so the request always carries
        // exactly one, with the value flutter.
        Headers headers = buildHeaders(record.get("requestHeaders"))
                .newBuilder()
                .set("x-umu-source", "flutter")
                .build();
        String method = String.valueOf(record.get("method"));
        RequestBody body = null;
        // Every method other than exact uppercase GET and HEAD gets a body, empty when requestBody
        // is absent, because OkHttp rejects methods such as POST without one. The content type
        // comes from the request headers and may be null.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            body = RequestBody.create(
                    bodyToBytes(record.get("requestBody")),
                    parseMediaType(headers.get("content-type")));
        }
        return new Request.Builder()
                // 写入 Flutter 请求的原始 URL。
                .url(String.valueOf(record.get("url")))
                .headers(headers)
                .method(method, body)
                // 把 Flutter 侧原始响应快照挂到请求上，后续由 ReplayInterceptor 直接短路返回。
                .tag(ResponseSnapshot.class, new ResponseSnapshot(record))
                .build();
    }

    /**
     * 用于触发拦截器链的本地执行请求，在拦截链中直接返回Flutter侧真实响应快照结果
     */
    public static final class ReplayInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests built outside buildRequest carry no snapshot and fail here.
            ResponseSnapshot snapshot = request.tag(ResponseSnapshot.class);
            if (snapshot == null) {
                throw new IOException("missing flutter response snapshot");
            }
            if (snapshot.statusCode <= 0) {
                // statusCode 无效时以快照中的错误信息抛出 IOException。
                throw new IOException(snapshot.error);
            }
            // The response is built entirely from the snapshot, with the protocol fixed to
            // HTTP/1.1. Its content type comes from the replayed response headers, and absent
            // timestamps become 0.
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(snapshot.statusCode)
                    .message(snapshot.statusMessage)
                    .headers(snapshot.headers)
                    .body(ResponseBody.create(
                            snapshot.body,
                            toMediaType(snapshot.headers.get("content-type"))))
                    .sentRequestAtMillis(snapshot.startTime)
                    .receivedResponseAtMillis(snapshot.endTime)
                    .build();
        }
    }

    /**
     * Flutter 侧响应快照。
     *
     * <p>它不直接保存 Flutter 的 Map，而是一次性完成类型归一化：
     * statusCode/statusMessage/headers/body/时间戳都转成 OkHttp 可消费的强类型字段。
     */
    public static final class ResponseSnapshot {
        public final int statusCode;
        public final String statusMessage;

        public final Headers headers;

        public final byte[] body;
        public final long startTime;
        public final long endTime;
        public final String error;


        public ResponseSnapshot(Map record) {
            // The value is zero when statusCode is absent or not a Number, which makes
            // ReplayInterceptor fail with error; the long is narrowed to int.
            statusCode = (int) toLongValue(record.get("statusCode"));
            Object messageValue = record.get("statusMessage");
            statusMessage = messageValue == null ? "" : messageValue.toString();
            headers = toHeaders(record.get("responseHeaders"));
            body = toBytes(record.get("responseBody"));
            startTime = toLongValue(record.get("startTime"));
            endTime = toLongValue(record.get("endTime"));
            Object errorValue = record.get("error");
            // Used in the shown code only as the IOException message when statusCode is zero or
            // less.
            error = errorValue == null ? "unknown error" : errorValue.toString();
        }
    }

    public static MediaType toMediaType(String contentType) {
        return parseMediaType(contentType);
    }

    /**
     * Returns null both for a missing header and, through MediaType.parse, for a string it cannot
     * parse.
     */
    public static MediaType parseMediaType(String contentType) {
        if (contentType == null) {
            return null;
        }
        return MediaType.parse(contentType);
    }

    public static Headers toHeaders(Object value) {
        return buildHeaders(value);
    }

    public static byte[] toBytes(Object value) {
        return bodyToBytes(value);
    }

    /**
     * Any non-null value is stringified and UTF-8 encoded, so a Map body becomes its toString
     * text; null gives an empty array.
     */
    public static byte[] bodyToBytes(Object value) {
        if (value == null) {
            return new byte[0];
        }
        return value.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static long toLongValue(Object value) {
        return numberToLong(value);
    }

    /**
     * Only Number instances convert; a String such as "200" gives 0.
     */
    public static long numberToLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return 0;
    }

}
