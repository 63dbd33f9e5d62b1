package com.melsanor.activity.course.display.student;

import static stubserver.Screen.layout;
import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.library.util.ImageUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.course.rank.CourseLeaderboardActivity;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.EmptyViewType;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The course page's "all students" entry opens the course's learners with the top of its points board; the board opens from there. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupStudentActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theTeacherSeesTheCoursesLearnersAndOpensTheBoard() throws Exception {
        server = AppServer.start();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        AppServer.logIn("teacher@example.com", "teach-pass-1");
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);

        GroupStudentActivity page = open("501");
        // both learners of course 501, counted in the header
        MainLooper.waitFor(() -> texts(page.recyclerLayout).contains("Lee Learner"));
        List<String> shown = texts(page.recyclerLayout);
        assertTrue(shown.toString(), shown.contains("Sam Student"));
        assertEquals(2, page.studentTotal);
        // the top of the points board: Lee has learned two sessions and commented, so he is first
        MainLooper.waitFor(() -> page.topStudents != null && texts(page.firstRankView).contains("Lee Learner"));
        assertTrue(texts(page.firstRankView).contains("Lee Learner"));

        page.recyclerLayout.findViewById(R.id.tv_watch_rank).performClick();
        assertEquals(CourseLeaderboardActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLearnersProgressCountsHisHandIn() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        GroupStudentActivity page = open("501");
        MainLooper.waitFor(() -> texts(page.recyclerLayout).contains("Lee Learner"));
        // Lee learned Welcome to Java and handed in Explain a HashMap
        List<String> shown = texts(page.recyclerLayout);
        assertEquals(shown.toString(), "2/3", shown.get(shown.lastIndexOf("Lee Learner") + 1));
    }

    @Test
    public void takingPartFinishesASession() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
        GroupStudentActivity page = open("502");
        MainLooper.waitFor(() -> texts(page.recyclerLayout).contains("Sam Student"));
        // Sam signed in to Rehearsal check-in and put up photos on Show your stage, of 502's seven sessions
        List<String> shown = texts(page.recyclerLayout);
        assertEquals(shown.toString(), "2/7", shown.get(shown.lastIndexOf("Sam Student") + 1));
    }

    /** The students page of the course groupId as the teacher opens it from the course page's operations. */
    static GroupStudentActivity open(String groupId) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, groupId);
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> layout(list).findViewById(R.id.ll_student_rank) != null);
        list.findViewById(R.id.ll_student_rank).performClick();
        return Robolectric.buildActivity(GroupStudentActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
    }
}
