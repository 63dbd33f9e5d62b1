package privacy.api;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import account.AccountHelper;
import app.callbacks.Lifecycle2;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.ApiClientTest;
import app.http.callback.RetrofitClient;
import app.network.CommonHeaders;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import stubserver.StubServer;

/** Approving the privacy policy is recorded with the account on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PrivacyApiTest {
    interface Login {
        @FormUrlEncoded
        @POST("account/login")
        Observable<ResponseBodyWrapper> login(@Field("username") String username, @Field("passwd") String password);
    }

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
        HostUtil.changeDev(server.baseUrl());
        ServiceLoader.put(Lifecycle2.class, "ready", ApiClientTest.ReadyLifecycle.class, true);
        RetrofitClient.instances.clear();
        CommonHeaders.clearCache();
        AccountHelper.clearToken();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void approvalIsRecordedForTheAccount() {
        RetrofitClient.getInstance(HostUtil.HOST_PASSPORT).getService(Login.class)
                .login("teacher@example.com", "teach-pass-1").blockingFirst();
        PrivacyApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(PrivacyApi.class);
        assertEquals(1, api.getPrivacyPolicyInfo().blockingFirst().needApprove);
        api.approvePrivacyPolicy().blockingFirst();
        assertEquals(0, api.getPrivacyPolicyInfo().blockingFirst().needApprove);
    }
}
