package com.melsanor.activity.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.GroupParticipateBean;
import com.melsanor.model.TeacherBean;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import app.favorite.FavoriteManager;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** "My courses" for a learner (role 1): one list, the courses she takes, the last updated first, with her favorite marked, from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void aLearnerSeesTheCoursesSheTakes() throws Exception {
        GroupFragment fragment = openAsStudent(",\"enterpriseInfo\":{\"role_type\":\"1\"}");

        // A learner has no created-courses tab: a plain title and the participated list only.
        assertEquals(1, fragment.pagerAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.titleView.getVisibility());
        MainLooper.waitFor(() -> fragment.participateFragment.adapter != null && fragment.participateFragment.adapter.getDataSize() == 2);
        GroupParticipateBean first = (GroupParticipateBean) fragment.participateFragment.adapter.getItems().get(0);
        assertEquals("Java basics", first.groupTitle);
        // the row's "last participate time": when she last took part (seconds, the seed's)
        assertEquals("1765410000", first.participantTime);
        // The rows are shown once their favorite marks are known.
        assertEquals(true, first.isFavorite);
    }

    /** A course she adds to her favorites (the course page's FavoriteManager, v1/favorite/set) is marked in her list. */
    @Test
    public void aCourseSheAddsToHerFavoritesIsMarkedInHerList() throws Exception {
        GroupFragment fragment = openAsStudent(",\"enterpriseInfo\":{\"role_type\":\"1\"}");
        MainLooper.waitFor(() -> fragment.participateFragment.adapter != null && fragment.participateFragment.adapter.getDataSize() == 2);
        boolean[] added = new boolean[1];
        new FavoriteManager(null, 1).setFavorite("502", true, favorite -> added[0] = favorite);
        MainLooper.waitFor(() -> added[0]);
        fragment.participateFragment.reloadList();
        BooleanSupplier marked = () -> fragment.participateFragment.adapter.getItems().stream()
                .anyMatch(row -> "502".equals(((GroupParticipateBean) row).groupId) && ((GroupParticipateBean) row).isFavorite);
        MainLooper.waitFor(marked);
        assertTrue(marked.getAsBoolean());
    }

    /** The seeded student has no enterprise role: her courses are on the second tab, "My participate", with its title shown. */
    @Test
    public void aStudentWithoutAnEnterpriseRoleFindsHerCoursesUnderMyParticipate() throws Exception {
        GroupFragment fragment = openAsStudent("");
        assertEquals(2, fragment.pagerAdapter.getCount());
        assertEquals("My participate", ((TextView) fragment.tabLayout.getTabAt(1).getCustomView()).getText().toString());
        fragment.tabLayout.getTabAt(1).select();
        assertEquals(1, fragment.viewPager.getCurrentItem());
        MainLooper.waitFor(() -> fragment.participateFragment.adapter != null && fragment.participateFragment.adapter.getDataSize() == 2);
        assertEquals("Java basics", ((GroupParticipateBean) fragment.participateFragment.adapter.getItems().get(0)).groupTitle);
    }

    private GroupFragment openAsStudent(String enterprise) throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\"" + enterprise + "}", TeacherBean.class), "0", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        GroupFragment fragment = GroupFragment.newInstance(true);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
