package com.melsanor.activity.expand.set.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.util.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.http.callback.ApiCallback2;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A session's share card (from its share settings): the creator's new title is saved on the server when going back. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ShareSessionActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void anEditedTitleIsSavedOnTheServer() throws Exception {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        course.groupInfo.groupTitle = "Java basics";
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goShareSession(settings, course, fetch("9002"), 1);
        Intent started = shadowOf(settings).getNextStartedActivity();
        ShareSessionActivity page = Robolectric.buildActivity(ShareSessionActivity.class, started).setup().get();

        page.titleEdit.setText("Classes, objects and new");
        page.onBackPressed();
        MainLooper.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("Classes, objects and new", fetch("9002").sessionInfo.setup.wxShareTitle);
    }

    private static SessionData fetch(String sessionId) throws InterruptedException {
        SessionData[] found = new SessionData[1];
        HttpRequestData.httpSessionResult(false, sessionId, new ApiCallback2<SessionData>() {
            @Override public void onSuccess(boolean isHit, SessionData data) { found[0] = data; }
            @Override public void onFailure(String code, String desc) { }
            @Override public void onStart() { }
            @Override public void onFinish() { }
        });
        MainLooper.waitFor(() -> found[0] != null);
        return found[0];
    }
}
