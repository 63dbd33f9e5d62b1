package stubserver;

import com.library.util.HostUtil;
import com.library.util.VersionTypeHelper;
import com.library.util.VersionTypeHelper.OnVersionChangedListener;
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
        pointAt(server.baseUrl());
        AppEventHandler.init(new ErrorImpl());
        CommonHeaders.clearCache();
        RetrofitClient.instances.clear();
        AccountHelper.clearToken();
        clearClickThrottle();
        return server;
    }

    /**
     * Forgets the clicks that ClickThrottle let through in earlier tests: it times them by SystemClock, which
     * Robolectric starts again at each test, so an earlier test's click would refuse this test's first clicks.
     */
    private static void clearClickThrottle() {
        try {
            java.lang.reflect.Field lastClick = app.dialog3.ClickThrottle.class.getDeclaredField("LAST_CLICK");
            lastClick.setAccessible(true);
            ((java.util.Map<?, ?>) lastClick.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points the started app at the server through its own stored server choice
     * (HostUtil.changeDev), and keeps that choice in force as a debug build does: the app's version
     * listener (HostUtil.setHost, run on log-in and account switches) resets the hosts to the
     * region's public ones in a release build (AppInfo.isDebug() false), so the tester's choice is
     * re-applied after it.
     */
    public static void pointAt(String baseUrl) {
        HostUtil.changeDev(baseUrl);
        try {
            java.lang.reflect.Field field = VersionTypeHelper.class.getDeclaredField("versionChangedListener");
            field.setAccessible(true);
            OnVersionChangedListener app = (OnVersionChangedListener) field.get(null);
            if (!(app instanceof KeepServerChoice)) {
                VersionTypeHelper.setVersionChangedListener(new KeepServerChoice(app));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's version listener, then the stored server choice again (debug setHost: updateDebugHost(getDev(), version)). */
    private static final class KeepServerChoice implements OnVersionChangedListener {
        private final OnVersionChangedListener app;

        KeepServerChoice(OnVersionChangedListener app) {
            this.app = app;
        }

        @Override
        public void onVersionChanged(int type) {
            if (app != null) {
                app.onVersionChanged(type);
            }
            HostUtil.changeDev(HostUtil.getDev());
        }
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

    /** The server answers path with an error from now on. */
    public static void failing(StubServer server, String path) {
        server.route(path, r -> StubServer.fail(StubServer.ERR_PARAM, "Server error"));
    }
}
