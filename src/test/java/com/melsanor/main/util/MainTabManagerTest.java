package com.melsanor.main.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.main.tab.MainTab;
import com.melsanor.model.TeacherBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's tabs: the department dashboard and the learning circle only for accounts allowed them; sales enablement's analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MainTabManagerTest {

    @After
    public void tearDown() {
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    private static void signIn(int departmentBoard, boolean circles) {
        String json = "{\"teacherId\":\"7\",\"umu_id\":\"u7\",\"platform_permission\":\"umu\","
                + "\"show_department_board\":" + departmentBoard + ",\"allowDisplayCircle4Enterprise\":" + circles + "}";
        Teacher.save(new Gson().fromJson(json, TeacherBean.class), "eid1", 1);
        Teacher.invalidate();
    }

    private static List<String> paths() {
        return paths(false);
    }

    private static List<String> paths(boolean onUse) {
        List<String> paths = new ArrayList<>();
        for (MainTab tab : MainTabManager.getTabs(onUse)) {
            paths.add(tab.path);
        }
        return paths;
    }

    @Test
    public void dashboardAndCircleTabsFollowTheAccount() {
        signIn(1, true);
        assertEquals(Arrays.asList(MainTabManager.HOME, MainTabManager.GROUP, MainTabManager.LEARNING_CIRCLE,
                MainTabManager.DASHBOARD, MainTabManager.MESSAGE, MainTabManager.PROFILE), paths());

        signIn(0, false);
        assertEquals(Arrays.asList(MainTabManager.HOME, MainTabManager.GROUP, MainTabManager.MESSAGE,
                MainTabManager.PROFILE), paths());
    }

    @Test
    public void salesEnablementShowsItsAnalytics() {
        signIn(0, false);
        assertEquals(MainTabManager.USE_ANALYTICS, paths(true).get(1));
    }
}
