package com.melsanor.activity.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.live.show.LiveShowActivity;
import com.melsanor.hybrid.system.jsbridge.BridgeWebView;

import com.melsanor.init.router.RouterInit;
import com.melsanor.view.player.TinyPlayerView;

import app.session.host.RouteRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.Clicks;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A web page opened in the app's web screen talks to the app through the JS bridge: its sendMsgToApp 2001 closes the screen. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class UmuWebActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // the services and feature flags the app registers at its start (the web screen asks them)
        RouterInit.init();
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
        AppServer.logIn("teacher@example.com", "teach-pass-1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void thePageClosesItsScreenThroughTheBridge() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new UmuWebActivity.WebActivityBuilder(caller, server.url() + "/m/session/9001").open();
        Intent started = shadowOf(caller).getNextStartedActivity();
        UmuWebActivity page = Robolectric.buildActivity(UmuWebActivity.class, started).setup().get();
        BridgeWebView[] web = new BridgeWebView[1];
        MainLooper.waitFor(() -> (web[0] = find(page.getWindow().getDecorView())) != null);
        assertNotNull(web[0]);
        WebViewClient client = shadowOf(web[0]).getWebViewClient();
        assertFalse(page.isFinishing());

        // The page's bridge script signals its queue, then hands it over when the app fetches it.
        client.shouldOverrideUrlLoading(web[0], "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web[0],
                "yy://return/_fetchQueue/[{\"handlerName\":\"sendMsgToApp\",\"callbackId\":\"cb_1\",\"data\":{\"type\":2001,\"data\":{}}}]");
        MainLooper.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageAsksWhichMethodsTheAppHas() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new UmuWebActivity.WebActivityBuilder(caller, server.url() + "/m/session/9001").open();
        UmuWebActivity page = Robolectric.buildActivity(UmuWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        BridgeWebView[] web = new BridgeWebView[1];
        MainLooper.waitFor(() -> (web[0] = find(page.getWindow().getDecorView())) != null);
        WebViewClient client = shadowOf(web[0]).getWebViewClient();

        assertEquals("1", askForMethod(client, web[0], "getPhoto"));
        assertEquals("0", askForMethod(client, web[0], "scanCode"));
    }

    /** The page asks its container (MelbeVel) for the full screen, which hides the app bar, and leaves it again. */
    @Test
    public void thePageTakesTheFullScreenAndLeavesIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new UmuWebActivity.WebActivityBuilder(caller, server.url() + "/m/session/9001").open();
        UmuWebActivity page = Robolectric.buildActivity(UmuWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        BridgeWebView[] web = new BridgeWebView[1];
        MainLooper.waitFor(() -> (web[0] = find(page.getWindow().getDecorView())) != null);
        WebViewClient client = shadowOf(web[0]).getWebViewClient();
        View appBar = page.findViewById(com.melsanor.support.ui.R.id.appBarLayout);
        // the window hands its insets to the page's body, as a device's does once it is laid out
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(page.bodyView, new androidx.core.view.WindowInsetsCompat.Builder().build());

        toContainer(client, web[0], "requestFullscreen");
        assertTrue(page.fullScreen);
        assertEquals(View.GONE, appBar.getVisibility());
        toContainer(client, web[0], "exitFullscreen");
        assertFalse(page.fullScreen);
        assertEquals(View.VISIBLE, appBar.getVisibility());
    }

    /** A turned screen (the activity made anew, its pages restored) still shows one page, not a second over it. */
    @Test
    public void aTurnedScreenShowsOnePage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new UmuWebActivity.WebActivityBuilder(caller, server.url() + "/m/session/9001").open();
        org.robolectric.android.controller.ActivityController<UmuWebActivity> screen =
                Robolectric.buildActivity(UmuWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        MainLooper.waitFor(() -> find(screen.get().getWindow().getDecorView()) != null);
        screen.recreate();
        MainLooper.waitFor(() -> find(screen.get().getWindow().getDecorView()) != null);
        assertEquals(1, count(screen.get().getWindow().getDecorView()));
    }

    /** The page's 1003 message of a live (elementType 18) opens the live's page with its title, times and state. */
    @Test
    public void thePageOpensALiveSession() throws Exception {
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        Clicks.forget();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new UmuWebActivity.WebActivityBuilder(caller, server.url() + "/m/session/9001").open();
        UmuWebActivity page = Robolectric.buildActivity(UmuWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        BridgeWebView[] web = new BridgeWebView[1];
        MainLooper.waitFor(() -> (web[0] = find(page.getWindow().getDecorView())) != null);
        WebViewClient client = shadowOf(web[0]).getWebViewClient();

        client.shouldOverrideUrlLoading(web[0], "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web[0], "yy://return/_fetchQueue/[{\"handlerName\":\"sendMsgToApp\",\"callbackId\":\"cb_1\","
                + "\"data\":{\"type\":1003,\"data\":{\"elementId\":\"9035\",\"elementType\":18}}}]");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveShowActivity.class.getName(), started.getComponent().getClassName());
        LiveShowActivity live = Robolectric.buildActivity(LiveShowActivity.class, started).setup().get();
        TinyPlayerView player = live.findViewById(R.id.playView);
        MainLooper.waitFor(() -> player.durationText != null && player.durationText.getText().length() > 0);

        assertEquals("Live Q&A with HR", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) live.findViewById(R.id.tv_start_time)).getText().toString().endsWith(": " + app.common.TimeFormat.formatDateTimeMinuteLocal(1765300000000L)));
        assertEquals(live.getString(com.melsanor.i18n.R.string.meeting_state_being), player.durationText.getText().toString());
        Clicks.forget();
    }

    private static void toContainer(WebViewClient client, BridgeWebView web, String method) {
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/[{\"handlerName\":\"handleMessageFromWeb\",\"callbackId\":\"cb_"
                + method + "\",\"data\":{\"namespace\":\"container\",\"method\":\"" + method + "\",\"data\":{}}}]");
    }

    /** The page's callAppMethod through the bridge: the status the app answers (1: it has the method). */
    private static String askForMethod(WebViewClient client, BridgeWebView web, String method) {
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/[{\"handlerName\":\"callAppMethod\",\"callbackId\":\"cb_"
                + method + "\",\"data\":{\"method\":\"" + method + "\"}}]");
        String reply = shadowOf(web).getLastLoadedUrl().replace("\\", "");
        assertTrue(reply, reply.contains("\"responseId\":\"cb_" + method + "\""));
        return reply.replaceAll(".*\"status\":(\\d).*", "$1");
    }

    private static int count(View view) {
        int found = view instanceof BridgeWebView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static BridgeWebView find(View view) {
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
