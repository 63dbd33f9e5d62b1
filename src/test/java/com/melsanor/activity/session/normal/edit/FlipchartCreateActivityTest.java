package com.melsanor.activity.session.normal.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher adds a flipchart from the creation menu: its title becomes a new session of the course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class FlipchartCreateActivityTest {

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
    public void aNewFlipchartIsSavedInTheCourse() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 4, null);
        Intent started = shadowOf(caller).getNextStartedActivity();

        FlipchartCreateActivity page = Robolectric.buildActivity(FlipchartCreateActivity.class, started).setup().visible().get();
        ((EditText) page.findViewById(R.id.et_session_title)).setText("Team goals for Q3");
        ShadowLooper.idleMainLooper();
        // Done is the toolbar's button item.
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("501").size() > before);

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Team goals for Q3", made.get("session_title").getAsString());
        assertEquals(4, made.get("session_type").getAsInt());
    }
}
