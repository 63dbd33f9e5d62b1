package app.hybrid2;

import stubserver.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.library.base.XApplication;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.AccountInfo;
import app.callbacks.DeviceInfo2;
import app.callbacks.Lifecycle2;
import app.hybrid.navigation.NavigationActions;
import app.hybrid3.HybridSupportOptions;

import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The hybrid container's "navigation" handler: a page message {namespace, method} sent through
 * the bridge reaches the page's navigation actions, and the page is answered with status 1; a
 * message without a method is answered "数据error".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class HybridClientDelegatorTest {
    private final List<String> actions = new ArrayList<>();

    @Before
    public void registerServices() {
        // The container reports its set-up through ReportLogger, which reads the user and the device.
        ServiceLoader.put(AccountInfo.class, "account", Account.class, true);
        ServiceLoader.put(DeviceInfo2.class, "device", Device.class, true);
        ServiceLoader.put(Lifecycle2.class, "ready", AppServer.ReadyLifecycle.class, true);
    }

    public static class Account implements AccountInfo {
        @Override public boolean isVerified() { return false; }
        @Override public String getUserId() { return "u1"; }
        @Override public String getNickname() { return null; }
        @Override public String getAvatarUrl() { return null; }
        @Override public boolean isVip() { return false; }
    }

    public static class Device implements DeviceInfo2 {
        @Override public String getPackageName() { return "com.melsanor"; }
        @Override public String getAppId() { return null; }
        @Override public String getChannel() { return null; }
        @Override public String getVersionName() { return "1.0"; }
    }

    private WebView open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridClientDelegator container = new HybridClientDelegator();
        container.init(activity, new HybridSupportOptions(false, null));
        container.initCustomModule(new NavigationActions() {
            @Override public void closePage() { actions.add("closePage"); }
            @Override public void popBack() { actions.add("popBack"); }
            @Override public void openUrl(String url) { actions.add("openUrl " + url); }
        });
        return (WebView) container.getView();
    }

    private String send(WebView web, String message) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/[{\"handlerName\":\"handleMessageFromWeb\","
                + "\"callbackId\":\"cb_1\",\"data\":" + message + "}]");
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void closePageFromThePageReachesTheNavigationActions() {
        WebView web = open();
        String reply = send(web, "{\"namespace\":\"navigation\",\"method\":\"closePage\"}");

        assertEquals(1, actions.size());
        assertEquals("closePage", actions.get(0));
        assertTrue(reply, reply.contains("cb_1") && reply.contains("status") && reply.contains("1"));
    }

    @Test
    public void aMessageWithoutMethodIsAnsweredAsBadData() {
        WebView web = open();
        String reply = send(web, "{\"namespace\":\"navigation\"}");

        assertTrue(actions.isEmpty());
        assertTrue(reply, reply.contains("cb_1") && reply.contains("数据error"));
    }
}
