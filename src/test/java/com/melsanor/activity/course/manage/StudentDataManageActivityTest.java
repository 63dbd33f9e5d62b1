package com.melsanor.activity.course.manage;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.R;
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

/** The teacher opens all students' data of a course: its three tabs (each count above its title), the first listing the course's learners. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class StudentDataManageActivityTest {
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
    public void allStudentsAreListed() throws Exception {
        Activity students = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goStudentDataManage(students, "501", 0, 2, 0, 2);
        Intent started = shadowOf(students).getNextStartedActivity();

        StudentDataManageActivity page = Robolectric.buildActivity(StudentDataManageActivity.class, started).setup().get();
        assertNotNull(page.getSupportActionBar());
        assertEquals(3, page.tabLayout.getTabCount());
        MainLooper.waitFor(() -> texts(page.viewPager).contains("Lee Learner"));
        assertEquals(Arrays.asList("2", "Reply tab all", "0", "Required complete", "2", "Required in complete"), texts(page.tabLayout));
    }
}
