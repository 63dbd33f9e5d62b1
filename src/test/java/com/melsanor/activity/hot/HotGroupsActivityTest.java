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
import com.component.homepage.hot.fragment.HotGroupFragment;
import com.library.base.XApplication;
import com.melsanor.activity.hot.fragment.HotCommentFragment;
import com.melsanor.activity.hot.fragment.HotSessionFragment;
import com.melsanor.activity.hot.fragment.HotSessionsFragment;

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
 * Its hot sessions page lists each tab's own sessions, and its hot comments page the comments from the server.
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
