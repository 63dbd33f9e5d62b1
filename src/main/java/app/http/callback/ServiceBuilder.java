/*
 * Builds a new Retrofit service proxy on every call, with no caching, using the HTTP client chosen
 * by clientType. The Gson converter wrapping parser is registered first, so Retrofit tries it
 * before the JSON converter. The plain RxJava3 adapter subscribes on the caller's thread.
 */
package app.http.callback;

import com.library.util.JsonUtil;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import app.gson.GsonConverterFactory;
import app.net.json.JsonConverterFactory;
import app.network.HttpClientFactory;
import net.bravavo.ResponseBodyParser;

/**
 * 服务构建器
 */
public abstract class ServiceBuilder {

    public static <T> T createService(Class<T> clazz, String host, int clientType, ResponseBodyParser parser) {
        return new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(HttpClientFactory.getClient(clientType))
                .addConverterFactory(GsonConverterFactory.create(JsonUtil.getGsonInstance(), parser))
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(clazz);
    }
}
