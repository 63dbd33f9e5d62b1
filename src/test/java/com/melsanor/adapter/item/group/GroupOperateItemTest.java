package com.melsanor.adapter.item.group;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.SendRemindActivity;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.expand.set.GroupAccessibilitySettingsActivity;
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

/** The course page's grid for its teacher: its labels, the access settings it opens, and reminders to all learners. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupOperateItemTest {
    private StubServer server;
    private GroupDetailActivity course;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
        Clicks.forget();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> course.remindCount > 0 && list.findViewById(R.id.ll_permission) != null);
    }

    @After
    public void tearDown() throws Exception {
        Clicks.forget();
        server.close();
    }

    private Intent tap(int entry) {
        list.findViewById(entry).performClick();
        return shadowOf(course).getNextStartedActivity();
    }

    private GroupAccessibilitySettingsActivity openSettings(Intent intent) throws Exception {
        GroupAccessibilitySettingsActivity page = Robolectric.buildActivity(GroupAccessibilitySettingsActivity.class, intent).setup().get();
        MainLooper.waitFor(() -> page.scrollView.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void theAccessLabelOpensTheCoursesAccessSettingsWhichSaveTheChoice() throws Exception {
        assertTrue(texts(list).contains(course.getString(R.string.study_data)));
        Intent settings = tap(R.id.ll_permission);
        assertEquals(GroupAccessibilitySettingsActivity.class.getName(), settings.getComponent().getClassName());

        GroupAccessibilitySettingsActivity page = openSettings(settings);
        assertTrue(texts(page.scrollView).toString(), texts(page.scrollView).contains(page.getString(R.string.state_open)));
        // the permission page answers with "only chosen people"; leaving saves it
        page.onActivityResult(10003, Activity.RESULT_OK, new Intent().putExtra("permission_code", 3));
        page.handleBack();
        MainLooper.waitFor(page::isFinishing);

        assertEquals(3, openSettings(settings).publicVisitPermission.getPermissionState());
    }

    @Test
    public void aSentReminderCountsAgainstThoseLeft() throws Exception {
        assertEquals(3, course.remindCount);
        Intent remind = tap(R.id.ll_all_remind);
        assertEquals(SendRemindActivity.class.getName(), remind.getComponent().getClassName());

        SendRemindActivity page = Robolectric.buildActivity(SendRemindActivity.class, remind).setup().get();
        ((EditText) page.findViewById(R.id.et_remind)).setText("Please finish the HashMap homework.");
        page.findViewById(R.id.nav_button).performClick();
        MainLooper.waitFor(page::isFinishing);
        MainLooper.waitFor(() -> course.remindCount == 2);
    }
}
