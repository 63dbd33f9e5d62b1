package stubserver;

import com.library.util.HostUtil;
import com.melsanor.http.imp.ErrorImpl;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.io.IOException;

import account.AccountHelper;
import app.callbacks.Lifecycle2;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.AppEventHandler;
import app.http.callback.RetrofitClient;
import app.network.CommonHeaders;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The tests' setup against the stub server: starts it and sets the app's network up on it as the
 * application does at start (the started app, its host, headers and error hooks, no user yet).
 */
public final class AppServer {

    interface Login {
        @FormUrlEncoded
        @POST("account/login")
        Observable<ResponseBodyWrapper> login(@Field("username") String username, @Field("passwd") String password);
    }

    /** The app counts as started, so requests are sent. */
    public static class ReadyLifecycle implements Lifecycle2 {
        @Override public boolean isReady() { return true; }
        @Override public void onStart() { }
    }

    private AppServer() {
    }

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start();
        ServiceLoader.put(Lifecycle2.class, "ready", ReadyLifecycle.class, true);
        HostUtil.changeDev(server.baseUrl());
        AppEventHandler.init(new ErrorImpl());
        CommonHeaders.clearCache();
        RetrofitClient.instances.clear();
        AccountHelper.clearToken();
        return server;
    }

    /** Logs the user in through the passport host; the app keeps the token for the following requests. */
    public static void logIn(String user, String password) {
        RetrofitClient.getInstance(HostUtil.HOST_PASSPORT).getService(Login.class).login(user, password).blockingFirst();
    }

    public static StubServer startAsTeacher() throws IOException {
        StubServer server = start();
        logIn("teacher@example.com", "teach-pass-1");
        return server;
    }
}
