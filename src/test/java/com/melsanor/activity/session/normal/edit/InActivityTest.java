package com.melsanor.activity.session.normal.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher adds a check-in from the creation menu: it is saved in the course with its default contact questions; a blank title is refused. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class InActivityTest {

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
    public void aNewCheckInIsSavedWithItsDefaultQuestions() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        InActivity page = openNewCheckIn();
        page.titleEdit.setText("Workshop sign-in");

        // Done is the toolbar's button item.
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("501").size() > before);
        MainLooper.settle(); // the save's answer on the main thread, as on a device

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Workshop sign-in", made.get("session_title").getAsString());
        assertEquals(6, made.get("session_type").getAsInt());
        assertTrue(made.getAsJsonArray("questionArr").size() >= 3);
    }

    @Test
    public void aBlankTitleIsNotSaved() {
        int before = server.store().sessionsOfGroup("501").size();
        InActivity page = openNewCheckIn();
        page.titleEdit.setText("   ");

        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(com.melsanor.i18n.R.string.session_title_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().sessionsOfGroup("501").size());
    }

    /** The check-in editor as the course's creation menu opens it for course 501. */
    private static InActivity openNewCheckIn() {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 6, null);
        InActivity page = Robolectric.buildActivity(InActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        return page;
    }
}
