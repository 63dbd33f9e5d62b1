package app.http.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.business.network.exception.ResponseException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.failure.FailureConsumer;
import app.gson.ApiResponseConverter;
import app.homework.result.ResponseBodyWrapper;
import app.network.CommonHeaders;
import app.network.NetworkUiCallback;
import account.AccountHelper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import stubserver.AppServer;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's HTTP client (RetrofitClient with its interceptors and converters) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ApiClientTest {

    interface AccountCalls {
        @FormUrlEncoded
        @POST("account/login")
        Observable<ResponseBodyWrapper> login(@Field("username") String username, @Field("passwd") String password);

        @GET("profile/userinfo")
        Observable<ResponseBodyWrapper> profile(@Query("t") long time);
    }

    private StubServer server;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = AppServer.start();
        AppEventHandler.init(new RecordingUi());
        RxSchedulers.setConfig(message -> shown.add("message " + message));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private AccountCalls calls(String host) {
        return RetrofitClient.getInstance(host).getService(AccountCalls.class);
    }

    @Test
    public void loginTokenIsKeptAndSentWithTheCommonHeaders() throws Exception {
        calls(HostUtil.HOST_PASSPORT).login("teacher@example.com", "teach-pass-1").blockingFirst();
        String token = AccountHelper.getToken();
        assertFalse(token.isEmpty());

        // The profile answers only a request whose "tk" header carries a live token.
        ResponseBodyWrapper profile = calls(HostUtil.HOST_API).profile(1).blockingFirst();
        assertEquals("1001", new JSONObject(profile.body).getJSONObject("teacher_info").getString("umu_id"));
        assertEquals(token, CommonHeaders.getHeaderMap().get("tk"));
        assertEquals("Android", CommonHeaders.getHeaderMap().get("umu-p"));
    }

    @Test
    public void serverErrorsReachTheirHandlers() throws Exception {
        try {
            calls(HostUtil.HOST_PASSPORT).login("teacher@example.com", "nope").blockingFirst();
            fail();
        } catch (ResponseException e) {
            assertEquals(StubServer.ERR_WRONG_PASSWORD, e.errorNo);
            assertTrue(e.isErrorStateOtherFailure());
            new FailureConsumer().accept(e);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith("message ") && shown.get(0).length() > "message ".length());
        assertTrue(AccountHelper.getToken().isEmpty());

        new FailureConsumer().accept(thrownBy("{\"status\":false,\"error_code\":20000,\"error_message\":\"x\"}"));
        new FailureConsumer().accept(thrownBy("{\"status\":false,\"error_code\":90000}"));
        new FailureConsumer().accept(thrownBy("{\"status\":false,\"error_code\":900123}"));
        assertEquals("intercept 20000", shown.get(1));
        assertEquals("limit", shown.get(2));
        assertEquals("error page 900123", shown.get(3));
    }

    @Test
    public void aCodeThatAsksForAPasswordResetClearsTheToken() throws Exception {
        AccountHelper.setToken("live");
        RetrofitClient.TokenInterceptor interceptor = new RetrofitClient.TokenInterceptor(true, true);
        interceptor.handleFailedClear("{\"code\":50044}");
        assertEquals("live", AccountHelper.getToken());
        interceptor.handleFailedClear("{\"code\":103}");
        assertTrue(AccountHelper.getToken().isEmpty());
    }

    @Test
    public void networkFailureIsReported() {
        server.close();
        try {
            calls(HostUtil.HOST_API).profile(1).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
            assertEquals("", new FailureConsumer.ErrorInfoBean(e.getCause()).errorCode);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        new FailureConsumer().accept(new IOException("offline"));
        assertEquals("net error", shown.get(shown.size() - 1));
    }

    private static ResponseException thrownBy(String body) throws Exception {
        try {
            ApiResponseConverter.parseResponse(body, new JSONObject(body));
        } catch (ResponseException e) {
            return e;
        }
        throw new AssertionError("no error for " + body);
    }

    private class RecordingUi implements NetworkUiCallback {
        @Override public void cooperatePermissionRefuse(String error) { shown.add("refused"); }
        @Override public void jumpErrorWebView(int code) { shown.add("error page " + code); }
        @Override public void showLimitFlowActivity() { shown.add("limit"); }
        @Override public void otherDialog(int code, String error) { shown.add("dialog " + code); }
        @Override public void showNetInterceptDialog(int code) { shown.add("intercept " + code); }
        @Override public void showNetError() { shown.add("net error"); }
    }
}
