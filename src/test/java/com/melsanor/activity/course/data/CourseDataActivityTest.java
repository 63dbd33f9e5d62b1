package com.melsanor.activity.course.data;

import static stubserver.Screen.layout;
import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
        CourseDataActivity page = data(course("501"));
        MainLooper.waitFor(() -> texts(page.participateFragment.recyclerView).contains("Explain a HashMap"));
        List<String> shown = texts(page.participateFragment.recyclerView);
        // both learners of course 501 learned a session; each session was learned by all who took part in it (Lee handed in the homework)
        assertTrue(shown.toString(), shown.contains("100%"));
        assertTrue(shown.toString(), shown.indexOf("Welcome to Java") < shown.indexOf("Classes and objects"));
        assertEquals(shown.toString(), "100%", shown.get(shown.indexOf("Explain a HashMap") + 1));
        assertEquals(Arrays.asList("2", "Participated", "Has no", "Course content judge", "0", "Count like 0"), texts(page.tabLayout));
    }

    @Test
    public void theRatingIsTheAverageOfTheSessionsStars() throws Exception {
        GroupDetailActivity course = course("502");
        // Sam's 4 stars for Opening a talk (and his like of it), on the course page's statistics row and the data page's rating tab and row
        View row = course.findViewById(R.id.tinyGroupCourseCountLayout);
        MainLooper.waitFor(() -> texts(row).contains("Course content judge"));
        assertEquals(Arrays.asList("1", "Participated", "4", "Course content judge", "1", "Count like 1"), texts(row));
        CourseDataActivity page = data(course);
        page.viewPager.setCurrentItem(1);
        MainLooper.waitFor(() -> texts(page.satisfactionFragment.recyclerView).contains("Opening a talk"));
        assertEquals("4", texts(page.tabLayout).get(2));
        List<String> shown = texts(page.satisfactionFragment.recyclerView);
        assertEquals(shown.toString(), "4.0", shown.get(shown.indexOf("Opening a talk") + 1));
    }

    @Test
    public void participationAndLikesAreTheCoursePagesCounts() throws Exception {
        // a like of Show your stage's allowed photo, as v1/photo/like keeps it: the photo wall's, not the course's
        server.store().sessionsOfGroup("502").get(2).getAsJsonArray("photos").get(2).getAsJsonObject().add("likes", new Gson().toJsonTree(List.of("1002")));
        CourseDataActivity page = data(course("502"));
        MainLooper.waitFor(() -> texts(page.participateFragment.recyclerView).contains("Rehearsal check-in"));
        List<String> shown = texts(page.participateFragment.recyclerView);
        // the course page's row counts two who signed in to Rehearsal check-in; Sam, its one member, finished it so
        assertEquals(shown.toString(), "50%", shown.get(shown.indexOf("Rehearsal check-in") + 1));
        // the like tab's total is its rows': Sam's like of Opening a talk
        page.viewPager.setCurrentItem(2);
        MainLooper.waitFor(() -> page.upvoteFragment.recyclerView != null && texts(page.upvoteFragment.recyclerView).contains("Opening a talk"));
        List<String> likes = texts(page.upvoteFragment.recyclerView);
        assertEquals(likes.toString(), "1", likes.get(likes.indexOf("Opening a talk") + 1));
        assertEquals(Arrays.asList("1", "Count like 1"), texts(page.tabLayout).subList(4, 6));
    }

    @Test
    public void commentsViewsDownloadsAndMeetingsAreTakingPart() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDataActivity.class).putExtra("group_id", "503");
        CourseDataActivity page = Robolectric.buildActivity(CourseDataActivity.class, intent).setup().get();
        MainLooper.waitFor(() -> texts(page.participateFragment.recyclerView).contains("Live Q&A with HR"));
        List<String> shown = texts(page.participateFragment.recyclerView);
        // Ivy commented on the question and the talk, watched the live, downloaded the handbook and attended the call, and so finished each
        for (String title : List.of("Ask anything about onboarding", "Introduce yourself", "Live Q&A with HR", "Employee handbook", "Team welcome call")) {
            assertEquals(shown.toString(), "100%", shown.get(shown.indexOf(title) + 1));
        }
    }

    /** The course page of groupId, once its statistics row shows. */
    private static GroupDetailActivity course(String groupId) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, groupId);
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> course.groupData != null && layout(list).findViewById(R.id.cardView) != null);
        return course;
    }

    /** The course's data, opened from its statistics row. */
    private static CourseDataActivity data(GroupDetailActivity course) {
        course.findViewById(R.id.recyclerView).findViewById(R.id.cardView).performClick();
        Intent started = shadowOf(course).getNextStartedActivity();
        return Robolectric.buildActivity(CourseDataActivity.class, started).setup().get();
    }
}
