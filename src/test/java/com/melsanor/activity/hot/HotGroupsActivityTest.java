package com.melsanor.activity.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HotCommentInfo;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.component.homepage.hot.fragment.HotGroupFragment;
import com.library.base.XApplication;
import com.melsanor.activity.hot.fragment.HotCommentFragment;
import com.melsanor.activity.hot.fragment.HotSessionFragment;
import com.melsanor.activity.hot.fragment.HotSessionsFragment;
import com.melsanor.activity.hot.fragment.InfluenceTeacherFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A category's hot courses page, under its own bar titled Hot course, lists the courses from the server; tapping one opens its share sheet.
 * Its hot sessions page lists each tab's own sessions, and its hot comments page the comments from the server, each with its shown replies;
 * its hot teachers page the teacher's own figures and whether the caller follows her.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HotGroupsActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theHotCoursesListAndATappedCourseIsShared() throws Exception {
        HotGroupsActivity activity = Robolectric.buildActivity(HotGroupsActivity.class, sales(HotGroupsActivity.class)).setup().get();
        HotGroupFragment[] tab = new HotGroupFragment[1];
        MainLooper.waitFor(() -> (tab[0] = tab(activity, HotGroupFragment.class, 0)) != null
                && tab[0].getData() != null && !tab[0].getData().isEmpty());

        Toolbar bar = activity.findViewById(com.melsanor.support.framework.R.id.inner_toolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Hot course", bar.getTitle().toString());
        List<HotGroupInfo> courses = tab[0].getData();
        assertEquals("Java basics", courses.get(0).title);
        tab[0].dispatchItemClick(0, courses.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void theHotSessionsSecondTabListsNoneOfTheFirstTabsSessions() throws Exception {
        HotSessionsActivity activity = Robolectric.buildActivity(HotSessionsActivity.class, sales(HotSessionsActivity.class)).setup().get();
        MainLooper.waitFor(() -> tab(activity, HotSessionFragment.class, 1) != null);
        ((HotSessionsFragment) activity.getSupportFragmentManager().getFragments().get(0)).viewPager.setCurrentItem(1);
        MainLooper.settle();

        // Sales has hot sessions of category 1 only
        assertEquals("2", tab(activity, HotSessionFragment.class, 1).sessionType);
        assertTrue(tab(activity, HotSessionFragment.class, 1).getData().isEmpty());
    }

    @Test
    public void theHotCommentsListTheSeededCommentsAndATappedOneIsShared() throws Exception {
        HotCommentsActivity activity = Robolectric.buildActivity(HotCommentsActivity.class, sales(HotCommentsActivity.class)).setup().get();
        HotCommentFragment page = (HotCommentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        MainLooper.waitFor(() -> page.getData() != null && !page.getData().isEmpty());

        Toolbar bar = activity.findViewById(com.melsanor.support.ui.R.id.toolbar);
        assertEquals("Hot comment", bar.getTitle().toString());
        List<HotCommentInfo> comments = page.getData();
        HotCommentInfo first = comments.get(0);
        assertEquals("Is a record a class too?", first.content);
        assertEquals("Lee Learner", first.userInfo.userName);
        assertEquals("Java basics", first.groupInfo.title);
        page.onItemClick(0, first);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aHotCommentCountsOnlyItsShownReplies() throws Exception {
        // Sam's reply 5002 to Lee's 5001, blocked
        server.store().commentsOf("9002").stream().filter(c -> "5002".equals(c.get("id").getAsString())).findFirst().get().addProperty("status", "2");
        HotCommentsActivity activity = Robolectric.buildActivity(HotCommentsActivity.class, sales(HotCommentsActivity.class)).setup().get();
        HotCommentFragment page = (HotCommentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        MainLooper.waitFor(() -> page.getData() != null && !page.getData().isEmpty());
        assertEquals("0", ((HotCommentInfo) page.getData().get(0)).replyNum);
    }

    @Test
    public void theHotTeacherHasHerOwnFiguresAndIsFollowedAfterAFollow() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        InfluenceTeacherFragment page = teachers();
        TeacherInfo tina = (TeacherInfo) page.getData().get(0);
        // Tina's two courses, her circle, Sam and Lee
        assertEquals("2 1 2 0", tina.groupNum + " " + tina.circleNum + " " + tina.affectStudentNum + " " + tina.followed);
        page.getRecyclerView2().getChildAt(0).findViewById(com.melsanor.homepage.R.id.tv_follow).performClick();
        MainLooper.settle();
        assertEquals(1, ((TeacherInfo) teachers().getData().get(0)).followed);
    }

    private static InfluenceTeacherFragment teachers() throws Exception {
        InfluenceTeachersActivity activity = Robolectric.buildActivity(InfluenceTeachersActivity.class, sales(InfluenceTeachersActivity.class)).setup().visible().get();
        InfluenceTeacherFragment page = (InfluenceTeacherFragment) activity.getSupportFragmentManager().getFragments().get(0);
        MainLooper.waitFor(() -> page.getData() != null && !page.getData().isEmpty());
        MainLooper.settle();
        return page;
    }

    private static Intent sales(Class<?> page) {
        CategoryModel category = new CategoryModel();
        category.id = "12";
        category.name = "Sales";
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("category", category);
    }

    private static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type, int index) {
        List<T> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.isAdded()) {
                    tabs.add(type.cast(child));
                }
            }
        }
        return tabs.size() > index ? tabs.get(index) : null;
    }
}
