package com.melsanor.course.repeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.library.base.XApplication;
import com.melsanor.init.router.UriAnnotationInit;
import com.melsanor.model.GroupCreate;
import com.melsanor.widget.atomic.EmptyViewType;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.router3.RouterHelper;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course in repeat training opens its repeat path: the copies made of it, from the stub server. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class RepeatLearningCourseListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        EmptyViewType.init(() -> false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theCopiesOfTheCourseAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        new UriAnnotationInit().init(root.getUriAnnotationHandler());
        Router.init(null, root);
        Activity courses = Robolectric.buildActivity(Activity.class).setup().get();
        // as the created-courses list opens it (GroupCreatedBaseAdapter.openRepeatLearningPath)
        Map<String, Object> params = new HashMap<>();
        params.put("current_course_id", "501");
        RouterHelper.dispatchUri(courses, "umu://umu/course/course_repeat_learning_path", params, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(courses).getNextStartedActivity();

        RepeatLearningCourseListActivity page = Robolectric.buildActivity(RepeatLearningCourseListActivity.class, started).setup().get();
        MainLooper.waitFor(() -> page.fragment.adapter != null && page.fragment.adapter.groups != null && !page.fragment.adapter.groups.isEmpty());
        List<String> ids = new ArrayList<>();
        for (Object created : page.fragment.adapter.groups) {
            ids.add(((GroupCreate) created).groupInfo.groupId);
        }
        assertEquals(java.util.Arrays.asList("5012", "5011"), ids);
    }
}
