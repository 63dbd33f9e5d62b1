package com.melsanor.activity.course.display;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.Clicks;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The course grid's reminder opens while reminders are left; sending one leaves one fewer (stub: group/publishNotification). */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SendRemindActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
        Clicks.forget();
    }

    @After
    public void tearDown() throws Exception {
        Clicks.forget();
        server.close();
    }

    @Test
    public void aSentReminderCountsAgainstThoseLeft() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> course.remindCount == 3 && list.findViewById(R.id.ll_all_remind) != null);
        list.findViewById(R.id.ll_all_remind).performClick();
        Intent remind = shadowOf(course).getNextStartedActivity();
        assertEquals(SendRemindActivity.class.getName(), remind.getComponent().getClassName());

        SendRemindActivity page = Robolectric.buildActivity(SendRemindActivity.class, remind).setup().get();
        ((EditText) page.findViewById(R.id.et_remind)).setText("Please finish the HashMap homework.");
        page.findViewById(R.id.nav_button).performClick();
        MainLooper.waitFor(page::isFinishing);
        MainLooper.waitFor(() -> course.remindCount == 2);
    }
}
