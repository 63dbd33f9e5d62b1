package com.melsanor.support.networklib.api;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.network.HttpClientFactory;

/**
 * Builds the OkHttp calls of ApiExecute on the app's shared client (common headers and signature
 * included): fields go in the query of GET and DELETE, in a form body for POST; a JSON string is
 * posted as application/json.
 */
public abstract class ApiRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public static Call get(String url) {
        return get(url, null);
    }

    public static Call get(String url, Map<String, String> params) {
        return call(new Request.Builder().url(withQuery(url, params)).get().build());
    }

    public static Call delete(String url) {
        return delete(url, null);
    }

    public static Call delete(String url, Map<String, String> params) {
        return call(new Request.Builder().url(withQuery(url, params)).delete().build());
    }

    public static Call post(String url, String json) {
        return call(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build());
    }

    public static Call post(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return call(new Request.Builder().url(url).post(form.build()).build());
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static Call call(Request request) {
        return HttpClientFactory.getClient(0).newCall(request);
    }
}
