package com.melsanor.activity.course.data;

import static stubserver.Screen.layout;
import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.library.util.ImageUtil;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.EmptyViewType;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** From the course page's statistics card the teacher opens the course data: how far the learners got in each session, and the tabs' figures above their titles. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CourseDataActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void participationIsShownPerSession() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> course.groupData != null && layout(list).findViewById(R.id.cardView) != null);
        list.findViewById(R.id.cardView).performClick();
        Intent started = shadowOf(course).getNextStartedActivity();

        CourseDataActivity page = Robolectric.buildActivity(CourseDataActivity.class, started).setup().get();
        MainLooper.waitFor(() -> texts(page.participateFragment.recyclerView).contains("Explain a HashMap"));
        List<String> shown = texts(page.participateFragment.recyclerView);
        // both learners of course 501 learned a session; each of the first two sessions was learned by all who began it, the homework by none
        assertTrue(shown.toString(), shown.contains("100%"));
        assertTrue(shown.toString(), shown.indexOf("Welcome to Java") < shown.indexOf("Classes and objects"));
        assertTrue(shown.toString(), shown.get(shown.indexOf("Explain a HashMap") + 1).equals("-"));
        assertEquals(Arrays.asList("2", "Participated", "Has no", "Course content judge", "0", "Count like 0"), texts(page.tabLayout));
    }
}
