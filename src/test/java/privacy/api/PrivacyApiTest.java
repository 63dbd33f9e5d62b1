package privacy.api;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;
import com.library.util.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.http.callback.RetrofitClient;
import stubserver.AppServer;
import stubserver.StubServer;

/** Approving the privacy policy is recorded with the account on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PrivacyApiTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void approvalIsRecordedForTheAccount() {
        AppServer.logIn("teacher@example.com", "teach-pass-1");
        PrivacyApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(PrivacyApi.class);
        assertEquals(1, api.getPrivacyPolicyInfo().blockingFirst().needApprove);
        api.approvePrivacyPolicy().blockingFirst();
        assertEquals(0, api.getPrivacyPolicyInfo().blockingFirst().needApprove);
    }
}
