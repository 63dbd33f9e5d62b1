package com.melsanor.activity.expand.set.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Who may see a course: the server's choices are offered and the picked one goes back with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class VisitGroupActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void closingTheCourseGoesBackWithTheOfferedChoices() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goVisitGroupPermission(caller, "501", 1, null, false, false, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();

        VisitGroupActivity page = Robolectric.buildActivity(VisitGroupActivity.class, started).setup().get();
        ListView choices = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> choices.getAdapter().getCount() == 3);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        // Rows in the server's order 0 (closed), 1 (open), 3 (chosen people); the course is open.
        choices.getChildAt(0).findViewById(R.id.ll_select).performClick();
        page.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(0, result.getIntExtra("permission_code", -1));
        assertEquals(new ArrayList<>(Arrays.asList(0, 1, 3)), result.getIntegerArrayListExtra("visit_permission_code_list"));
    }
}
