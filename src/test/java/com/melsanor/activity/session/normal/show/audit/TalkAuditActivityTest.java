package com.melsanor.activity.session.normal.show.audit;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The teacher of a talk opens its review area and allows a comment waiting for review: it moves to the approved tab, and the tabs' counts (above their titles) with it. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class TalkAuditActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void anAllowedCommentMovesToTheApprovedTab() throws Exception {
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        SessionData talk = new SessionData();
        talk.sessionInfo = new SessionInfo();
        talk.sessionInfo.sessionId = "9030";
        talk.sessionInfo.groupId = "503";
        talk.sessionInfo.sessionType = 3;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goReviewArea(caller, group, talk);
        TalkAuditActivity page = Robolectric.buildActivity(TalkAuditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View review = page.reviewFragment.getView();
        String waiting = "I am Ivy, new in sales, and I juggle.";
        MainLooper.waitFor(() -> texts(review).contains(waiting) && texts(page.tabLayout).contains("Blocked"));
        assertEquals(Arrays.asList("1", "Review", "1", "Approved", "1", "Blocked"), texts(page.tabLayout));
        assertFalse(texts(review).contains("Buy cheap watches here!"));

        page.reviewFragment.recyclerView.getChildAt(0).findViewById(R.id.tv_pass).performClick();

        MainLooper.waitFor(() -> texts(page.approvedFragment.getView()).contains(waiting) && !texts(review).contains(waiting));
        assertEquals(Arrays.asList("0", "Review", "2", "Approved", "1", "Blocked"), texts(page.tabLayout));
    }
}
