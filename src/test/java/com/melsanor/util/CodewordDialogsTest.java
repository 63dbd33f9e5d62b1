package com.melsanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.ServiceRoutes;
import stubserver.StubServer;

/**
 * A codeword copied to the clipboard is looked up on the server when the app checks the clipboard,
 * and its session's dialog comes up; a learner outside the course goes on to the session's web page.
 * A course's codeword shows the course, whose link opens it in the app for its learner.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CodewordDialogsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("lee@example.com", "learn-pass-3");
        CodewordDialogs.setShowing(false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void copiedCodewordShowsItsSessionAndOpensItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Page.class).setup().get();
        MiscUtil.copyToClipboard(activity, "Join me: " + ServiceRoutes.codeword("9011") + " in UMU");

        CodewordDialogs.checkClipboardDelayed(6);
        // the first read of the clipboard is 200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no codeword dialog came up", dialog);
        assertEquals("Opening a talk", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", MiscUtil.getClipboardText(activity).toString());

        dialog.findViewById(R.id.bt_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull("the session's page was not opened", web);
        assertEquals(server.url() + "/m/session/9011", web.getStringExtra("web_url"));
        // closed, and the next codeword may show
        assertTrue(!dialog.isShowing() && !CodewordDialogs.showing);
    }

    @Test
    public void copiedCourseCodewordShowsTheCourseAndOpensIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Page.class).setup().get();
        MiscUtil.copyToClipboard(activity, ServiceRoutes.codeword("group:501"));

        CodewordDialogs.checkClipboardDelayed(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Java basics", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // its link is looked up and the course, which Lee takes, opens in the app
        dialog.findViewById(R.id.bt_go).performClick();
        Intent[] course = new Intent[1];
        MainLooper.waitFor(() -> (course[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        assertEquals("501", course[0].getStringExtra("group_id"));
    }

    @Test
    public void copiedCodewordOfACourseNotTakenOpensItsSharePage() throws Exception {
        com.melsanor.init.router.RouterInit.init(); // the services the app registers at its start (the web page's link check asks them)
        Activity activity = Robolectric.buildActivity(Page.class).setup().get();
        MiscUtil.copyToClipboard(activity, ServiceRoutes.codeword("group:503"));

        CodewordDialogs.checkClipboardDelayed(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_go).performClick();
        // Lee is not in 503 (checkgroupauth's auth 2): its share link opens in the web page, and the server serves it
        Intent[] web = new Intent[1];
        MainLooper.waitFor(() -> (web[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        assertEquals(server.url() + "/model/groupShare?groupId=503", web[0].getStringExtra("web_url"));
        String page = new String(new java.net.URL(web[0].getStringExtra("web_url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("<h1>Onboarding essentials</h1>"));
    }

    @Test
    public void commonCodewordWithoutQrCodeClosesOnItsButton() {
        Robolectric.buildActivity(Page.class).setup();
        app.codeword.CodewordCommonData data = new app.codeword.CodewordCommonData();
        data.title = "Welcome week";
        data.btnTitle = "Open";

        CodewordDialogs.showCommonDialog(data);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !CodewordDialogs.showing);
    }

    /** A screen of the app: the codeword dialog comes up over the top one. */
    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }
}
