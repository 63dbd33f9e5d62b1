package com.melsanor.activity.session.normal.show.meeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/** The teacher opens a meeting that has ended: its times, its state and who took part. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionShowMeetingActivityTest {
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
    public void anEndedMeetingShowsItsTimesAndMembers() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goMeeting(course, group, "9031");
        Intent started = shadowOf(course).getNextStartedActivity();

        SessionShowMeetingActivity page = Robolectric.buildActivity(SessionShowMeetingActivity.class, started).setup().get();
        MainLooper.waitFor(() -> page.memberList != null);
        List<String> texts = Screen.texts(page.recyclerView);
        assertTrue(texts.toString(), texts.contains("Team welcome call"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("2025") && t.contains(":")));
        assertTrue(texts.toString(), texts.contains("Ivy Intern"));
    }
}
