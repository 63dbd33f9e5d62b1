package com.melsanor.learningcircle.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.TeacherBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

import app.session.host.RouteRegistry;
import stubserver.MainLooper;

/** The learning circle page (the home entry's circle): the circle feed and the user's circles as web tabs, and creating a circle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LearningCircleActivityTest {

    @After
    public void tearDown() {
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    private static LearningCircleTabFragment open(String teacherJson, String enterpriseId) throws InterruptedException {
        Teacher.save(new Gson().fromJson(teacherJson, TeacherBean.class), enterpriseId, 1);
        Teacher.invalidate();
        // As the app's start registers its services and feature flags.
        RouterInit.init();
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LearningCircleActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        LearningCircleActivity page = Robolectric.buildActivity(LearningCircleActivity.class, intent).setup().get();
        MainLooper.waitFor(() -> page.mFragment.tabFragment != null && page.mFragment.tabFragment.fragments != null);
        return page.mFragment.tabFragment;
    }

    @Test
    public void theFeedAndMyCirclesAreTabsAndCreateOpensTheCreatePage() throws Exception {
        LearningCircleTabFragment tabs = open("{\"teacherId\":\"1001\",\"enterpriseId\":\"0\"}", "0");
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals(HostUtil.HOST_M + "learning-circle/my/feed?hideTab=1",
                ((LearningCircleWebFragment) tabs.fragments.get(0)).getArguments().getString("url"));
        assertEquals(HostUtil.HOST_M + "learning-circle/my/owned?hideTab=1",
                ((LearningCircleWebFragment) tabs.fragments.get(1)).getArguments().getString("url"));

        tabs.createButton.performClick();
        Intent web = shadowOf(tabs.getActivity()).getNextStartedActivity();
        assertEquals(HostUtil.HOST_M + "learning-circle/create", web.getStringExtra("web_url"));
    }

    @Test
    public void aRecreatedPageHoldsOneCircleFragment() throws Exception {
        open("{\"teacherId\":\"1001\",\"enterpriseId\":\"0\"}", "0");
        ActivityController<LearningCircleActivity> controller = Robolectric.buildActivity(LearningCircleActivity.class).setup();
        MainLooper.waitFor(() -> controller.get().mFragment.tabFragment != null);
        controller.recreate();
        LearningCircleActivity page = controller.get();
        MainLooper.waitFor(() -> page.mFragment.tabFragment != null && page.mFragment.tabFragment.fragments != null);
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == com.melsanor.R.id.fl_body).count());
        assertEquals(1, page.mFragment.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void anEnterpriseThatForbidsNewCirclesHidesCreate() throws Exception {
        LearningCircleTabFragment tabs = open("{\"teacherId\":\"1001\",\"enterpriseId\":\"7\","
                + "\"allowDisplayCircle4Enterprise\":true,\"allowCreateCircle4Enterprise\":false}", "7");
        assertEquals(View.GONE, tabs.createButton.getVisibility());
    }
}
