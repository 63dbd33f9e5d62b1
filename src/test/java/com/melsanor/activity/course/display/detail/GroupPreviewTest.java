package com.melsanor.activity.course.display.detail;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.ActivityNavigator;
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
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The teacher previews a course from the course menu: the page opens as a learner sees it and stays open
 * (it loads the viewer's points rank, which the server gives the course's teacher too).
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupPreviewTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void previewStaysOpenWithTheCourse() throws Exception {
        Activity courses = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openPreview(courses, "501");
        Intent started = shadowOf(courses).getNextStartedActivity();

        GroupDetailActivity preview = Robolectric.buildActivity(GroupDetailActivity.class, started).setup().get();
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).contains("Welcome to Java"));
        assertTrue(preview.isPreview);
        assertFalse(preview.isFinishing());
        assertTrue(texts(list).toString(), texts(list).contains("Java basics"));
    }
}
