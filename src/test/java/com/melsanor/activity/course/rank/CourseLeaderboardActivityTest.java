package com.melsanor.activity.course.rank;

import static stubserver.Screen.layout;
import static stubserver.Screen.texts;
import static stubserver.Screen.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.library.base.XApplication;
import com.library.util.ImageUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.course.display.student.GroupStudentActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * From the course page's operations the teacher opens the learners' ranking, the course's points
 * board, and gives a learner special points; a learner sees their own rank below the board.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CourseLeaderboardActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        // the empty-page art, as the application sets it up
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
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
    public void learnersAreListedByPoints() throws Exception {
        logIn("teacher@example.com", "teach-pass-1");
        CourseLeaderboardActivity page = openBoard();
        View ranks = page.findViewById(R.id.pageRecyclerLayout);
        MainLooper.waitFor(() -> texts(ranks).contains("Lee Learner"));
        List<String> shown = texts(ranks);
        // both learners of course 501 have points, each on a row of the board
        assertTrue(shown.toString(), shown.contains("Sam Student") && shown.contains("Lee Learner"));
    }

    /** The board as the teacher opens it from the course page's operations. */
    private static CourseLeaderboardActivity openBoard() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> layout(list).findViewById(R.id.ll_student_rank) != null);
        list.findViewById(R.id.ll_student_rank).performClick();
        // the course's learners page, whose ranking row opens the board
        GroupStudentActivity students = Robolectric.buildActivity(GroupStudentActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> layout(students.recyclerLayout).findViewById(R.id.tv_watch_rank) != null);
        students.recyclerLayout.findViewById(R.id.tv_watch_rank).performClick();
        Intent started = shadowOf(students).getNextStartedActivity();

        return Robolectric.buildActivity(CourseLeaderboardActivity.class, started).setup().get();
    }

    @Test
    public void specialPointsMoveALearnerUpTheBoard() throws Exception {
        logIn("teacher@example.com", "teach-pass-1");
        CourseLeaderboardActivity page = openBoard();
        View ranks = page.findViewById(R.id.pageRecyclerLayout);
        MainLooper.waitFor(() -> texts(ranks).contains("Sam Student"));
        // Lee learned as many sessions as Sam and commented, so Sam stands below him
        assertTrue(texts(ranks).indexOf("Lee Learner") < texts(ranks).indexOf("Sam Student"));

        View samRow = rowOf(ranks, "Sam Student");
        samRow.findViewById(R.id.tv_add_point).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_points_score)).setText("50");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        MainLooper.waitFor(() -> texts(ranks).indexOf("Sam Student") < texts(ranks).indexOf("Lee Learner"));
        assertTrue(texts(ranks).toString(), texts(ranks).indexOf("Sam Student") < texts(ranks).indexOf("Lee Learner"));
    }

    @Test
    public void aLearnerSeesTheirOwnRankBelowTheBoard() throws Exception {
        logIn("lee@example.com", "learn-pass-3");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> course.groupData != null);
        // the board in the learner's perspective
        NavigationUtil.goCourseLeaderboard(course, course.groupData, 1, true);
        CourseLeaderboardActivity page = Robolectric.buildActivity(CourseLeaderboardActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        View ranks = page.findViewById(R.id.pageRecyclerLayout);
        MainLooper.waitFor(() -> texts(ranks).contains("Lee Learner") && page.findViewById(R.id.ll_bottom) != null);

        View mine = page.findViewById(R.id.ll_bottom);
        assertTrue(texts(mine).toString(), texts(mine).contains("Lee Learner"));
        // her own points below are those of her row on the board, where learners give no points
        View leeRow = rowOf(ranks, "Lee Learner");
        assertEquals(((TextView) leeRow.findViewById(R.id.tv_integral)).getText().toString(),
                ((TextView) mine.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals(View.GONE, leeRow.findViewById(R.id.tv_add_point).getVisibility());
    }

    /** The board's row (a direct child of its list) that shows the name. */
    private static View rowOf(View root, String name) {
        RecyclerView list = findList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
