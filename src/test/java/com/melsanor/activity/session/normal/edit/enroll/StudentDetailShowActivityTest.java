package com.melsanor.activity.session.normal.edit.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionInInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher pages through the learners who checked in and allows the first one: the check-in records it. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class StudentDetailShowActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static SessionInInfo signIn(String id, String name) {
        SessionInInfo info = new SessionInInfo();
        info.id = id;
        info.signInData = Arrays.asList("2025-12-09 06:00", name);
        info.status = "0";
        return info;
    }

    @Test
    public void allowingALearnersCheckInRecordsIt() throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "502";
        List<SessionInInfo> learners = new ArrayList<>();
        learners.add(signIn("7101", "Sam Student"));
        learners.add(signIn("7102", "Lee Learner"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goStudentDetailShow(caller, course, "9014", null, 0, 1, 0, learners, 6, -1);
        Intent started = shadowOf(caller).getNextStartedActivity();

        StudentDetailShowActivity page = Robolectric.buildActivity(StudentDetailShowActivity.class, started).setup().visible().get();
        assertEquals("Sam Student", ((NameLayout) page.findViewById(R.id.tv_name)).getName());
        page.findViewById(R.id.tv_pass).performClick();
        MainLooper.waitFor(() -> !page.findViewById(R.id.tv_pass).isEnabled());

        JsonObject first = server.store().session("9014").getAsJsonArray("signins").get(0).getAsJsonObject();
        assertEquals("1", first.get("status").getAsString());
        assertEquals("0", server.store().session("9014").getAsJsonArray("signins").get(1).getAsJsonObject().get("status").getAsString());
        // The shown learner's state follows: approved, and Allow can't be tapped again.
        TextView state = page.findViewById(R.id.tv_state);
        assertEquals(page.getString(com.melsanor.i18n.R.string.Approved), state.getText().toString());
        assertFalse(page.findViewById(R.id.tv_pass).isEnabled());
    }
}
