package com.melsanor.activity.expand.set.assign;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The course menu's Assign: an account typed after the add tag is assigned the course, joins it and is counted when the page opens again. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class AssignSetActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private AssignSetActivity open() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goAssignSet(course, "501", "501", "group", 1);
        return Robolectric.buildActivity(AssignSetActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTypedAccountIsAssignedTheCourse() throws Exception {
        AssignSetActivity page = open();
        ViewGroup tags = page.findViewById(R.id.tagFlowLayout);
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        ((EditText) page.findViewById(R.id.et_reply)).setText("student@example.com");
        page.findViewById(R.id.bt_reply).performClick();
        MainLooper.waitFor(() -> tags.getChildCount() == 2);
        shadowOf(page).clickMenuItem(R.id.menu_ok);
        MainLooper.waitFor(page::isFinishing);
        assertTrue(server.store().group("501").getAsJsonArray("assigned").toString().contains("1002"));

        AssignSetActivity again = open();
        TextView count = again.findViewById(R.id.tv_at_assign);
        MainLooper.waitFor(() -> count.getText().toString().contains("1"));
    }
}
