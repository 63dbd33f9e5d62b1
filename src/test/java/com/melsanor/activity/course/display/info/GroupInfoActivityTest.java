package com.melsanor.activity.course.display.info;

import static stubserver.Screen.collect;
import static stubserver.Screen.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** From the course page's top the course's info opens: its facts, creator and settings from the server; a learner follows its creator. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupInfoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        // the app's language, as the application sets it at start (the course's facts are named in it)
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
    }

    /** Logs the user in and loads their profile, as the app does after log-in. */
    private static void logIn(String user, String password) throws Exception {
        AppServer.logIn(user, password);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void infoShowsTheCourseItsCreatorAndSettings() throws Exception {
        logIn("teacher@example.com", "teach-pass-1");
        GroupInfoActivity page = openInfo();

        assertEquals("Java basics", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_access_code)).getText().toString().endsWith("JAVA501"));
        List<String> creator = new ArrayList<>();
        collect(page.findViewById(R.id.ll_creator), creator);
        assertTrue(creator.toString(), creator.contains("Tina Teacher") && creator.contains("Teaches the Java courses"));
        // the teacher's own course: no follow button on its creator
        assertEquals(View.GONE, page.findViewById(R.id.tv_teacher_follow).getVisibility());
    }

    @Test
    public void aLearnerFollowsTheCoursesCreator() throws Exception {
        logIn("student@example.com", "learn-pass-2");
        GroupInfoActivity page = openInfo();
        // its students' list loads for a learner too: no error
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        View follow = page.findViewById(R.id.tv_teacher_follow);
        View following = page.findViewById(R.id.tv_teacher_following);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        MainLooper.waitFor(() -> following.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, follow.getVisibility());
        // the server keeps the follow: the info opened again shows it
        assertEquals(View.VISIBLE, openInfo().findViewById(R.id.tv_teacher_following).getVisibility());
    }

    /** The course info, opened from the course page's top once the course has loaded. */
    private static GroupInfoActivity openInfo() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> course.groupData != null && layout(list).findViewById(R.id.tv_detail) != null);
        list.findViewById(R.id.tv_detail).performClick();
        Intent started = shadowOf(course).getNextStartedActivity();

        GroupInfoActivity page = Robolectric.buildActivity(GroupInfoActivity.class, started).setup().get();
        View content = page.findViewById(R.id.scrollView);
        MainLooper.waitFor(() -> content.getVisibility() == View.VISIBLE && page.findViewById(R.id.tv_time_create) != null);
        return page;
    }
}
