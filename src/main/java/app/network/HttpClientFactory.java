/*
 * Creates the shared OkHttp client and dispatches Retrofit calls, failing fast when the device
 * reports no connection.
 */
package app.network;

import com.library.base.XApplication;
import com.library.util.NetworkUtil;
import com.library.util.ProcessUtil;

import java.util.concurrent.TimeUnit;

import app.intercept.RequestInterceptor;
import app.network2.MonitorInterceptor;
import app.network2.SignatureInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;

public abstract class HttpClientFactory {
    public static OkHttpClient client;

    /**
     * With no connection, the callback gets netWorkError and then onEnd, and the call is returned
     * without being enqueued; onStart is not invoked here.
     */
    public static Call execute(Call call, RequestCallback callback) {
        int connectedType = NetworkUtil.getConnectedType(XApplication.getInstance());
        // -1 表示当前没有网络连接
        if (connectedType == -1) {
            callback.netWorkError(call);
            callback.onEnd();
            return call;
        }
        call.enqueue(callback);
        return call;
    }

    public static OkHttpClient getClient(int timeOut) {
        // timeOut counts only on the first call; later calls return the cached client with its
        // original read timeout.
        if (client == null) {
            synchronized (HttpClientFactory.class) {
                if (client == null) {
                    client = buildClient(timeOut).build();
                }
            }
        }
        return client;
    }

    public static OkHttpClient.Builder buildClient(int timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(timeOut <= 0 ? 60000L : timeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new SignatureInterceptor());

        NetworkInfoProvider provider = CommonHeaders.provider;
        // Monitoring interceptors are added after SignatureInterceptor only when the provider
        // enables monitoring and this is the main process. A provider set after the client is
        // built has no effect.
        if (provider != null && provider.isMonitorEnabled()) {
            XApplication application = XApplication.getInstance();
            if (ProcessUtil.isAppMainProcess(application)) {
                builder.addInterceptor(new MonitorInterceptor())
                        .addInterceptor(new RequestInterceptor(application));
            }
        }
        return builder;
    }

}
