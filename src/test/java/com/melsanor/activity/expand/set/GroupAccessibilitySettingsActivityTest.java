package com.melsanor.activity.expand.set;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

/**
 * The course grid's access label opens the course's access settings; a permission chosen there is
 * saved on leaving and shown when the settings open again.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupAccessibilitySettingsActivityTest {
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

    private GroupAccessibilitySettingsActivity open(Intent intent) throws Exception {
        GroupAccessibilitySettingsActivity page = Robolectric.buildActivity(GroupAccessibilitySettingsActivity.class, intent).setup().get();
        MainLooper.waitFor(() -> page.scrollView.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void theChosenPermissionIsSavedAndShownAgain() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> list.findViewById(R.id.ll_permission) != null);
        list.findViewById(R.id.ll_permission).performClick();
        Intent settings = shadowOf(course).getNextStartedActivity();
        assertEquals(GroupAccessibilitySettingsActivity.class.getName(), settings.getComponent().getClassName());

        GroupAccessibilitySettingsActivity page = open(settings);
        assertTrue(texts(page.scrollView).toString(), texts(page.scrollView).contains(page.getString(R.string.state_open)));
        page.onActivityResult(10003, Activity.RESULT_OK, new Intent().putExtra("permission_code", 3));
        page.handleBack();
        MainLooper.waitFor(page::isFinishing);

        GroupAccessibilitySettingsActivity again = open(settings);
        assertEquals(3, again.publicVisitPermission.getPermissionState());
    }
}
