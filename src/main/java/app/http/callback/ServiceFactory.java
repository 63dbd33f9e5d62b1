/*
 * Shortcut factories for the known hosts, built through ServiceBuilder. Each call creates a new
 * service with a JsonStringConverter parser. All of them use client type 0 except
 * createTappService, which takes it as an argument. Two wrappers enqueue calls only when
 * NetworkUtil reports a connection and report a network error otherwise.
 */
package app.http.callback;

import app.gson.JsonStringConverter;
import app.network.RequestCallback;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * service tool kits
 */

public abstract class ServiceFactory {
    /**
     * 手动填写host
     */
    public static <T> T createService(Class<T> service, String host, boolean token) {
        return ServiceBuilder.createService(service, host, 0, new JsonStringConverter());
    }

    public static <T> T createHostApiService(Class<T> service) {
        return createService(service, HostUtil.HOST_API, false);
    }

    public static <T> T createHostMService(Class<T> service) {
        return createService(service, HostUtil.HOST_M, false);
    }

    public static <T> T createPassportService(Class<T> service) {
        return createService(service, HostUtil.HOST_PASSPORT, false);
    }

    public static <T> T createService(Class<T> service) {
        // The one-argument form targets the tapp host, not HOST_API.
        return createTappService(service, 0);
    }

    /**
     * 快捷创建常用service
     */
    public static <T> T createTappService(Class<T> service, int clientType) {
        return ServiceBuilder.createService(service, HostUtil.HOST_TAPP, clientType, new JsonStringConverter());
    }

    public static <T> T createNewApiService(Class<T> service) {
        return createService(service, HostUtil.HOST_API_NEW, false);
    }

    /**
     * enqueue wrapper
     */
    public static Call enqueueWithCallback(Call call, final RetrofitCallback callback) {
        // onStart fires before the connectivity check, so it runs even when no request is sent.
        callback.request();
        int type = NetworkUtil.getConnectedType(XApplication.getInstance());
        // -1 means no connection: the call is returned unsent, and only netWorkError runs, while
        // enqueueWithBaseCallback also calls onEnd.
        if (type == -1) {
            callback.netWorkError(call);
        } else {
            // Forwards both outcomes so RetrofitCallback's handlers do the end hook and logging.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (callback != null) {
                        callback.onFailure(call, t);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }
                }
            });
        }
        return call;
    }

    /**
     * enqueue wrapper without network start callback
     *
     * @param call     Call
     * @param callback RequestCallback
     */
    public static Call enqueueWithBaseCallback(Call call, final RequestCallback callback) {
        int type = NetworkUtil.getConnectedType(XApplication.getInstance());
        if (type == -1) {
            callback.netWorkError(call);
            callback.onEnd();
        } else {
            // RequestCallback is itself the Retrofit Callback, so it is enqueued directly and no
            // onStart hook runs.
            call.enqueue(callback);
        }
        return call;
    }
}
