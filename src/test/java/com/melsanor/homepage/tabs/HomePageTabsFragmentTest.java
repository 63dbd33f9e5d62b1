package com.melsanor.homepage.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.component.homepage.fragment.HomePageCategoryFragment;
import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.component.homepage.R;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.homepage.homepage.view.HomePageFragment;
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
import org.robolectric.shadows.ShadowLooper;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The home tab: the home feed first, a tab for each of the server's categories, and a picked tab's category page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageTabsFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void theHomeFeedComesFirstAndAPickedCategoryReplacesIt() throws Exception {
        server = AppServer.startAsTeacher();
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"enterpriseId\":\"7\"}", TeacherBean.class), "7", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        HomePageTabsFragment fragment = new HomePageTabsFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        MainLooper.waitFor(() -> fragment.tabLayout != null);
        assertEquals(View.VISIBLE, fragment.tabContainer.getVisibility());
        assertEquals(4, fragment.tabLayout.tabLayout.getTabCount());
        assertEquals("Sales", fragment.tabLayout.tabLayout.getTabAt(2).getText().toString());
        MainLooper.waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.tabContainer) != null);
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.tabContainer) instanceof HomePageFragment);

        fragment.tabLayout.tabLayout.getTabAt(2).select();
        MainLooper.waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.tabContainer) instanceof HomePageCategoryFragment);
        Fragment category = fragment.getChildFragmentManager().findFragmentById(R.id.tabContainer);
        assertTrue(category instanceof HomePageCategoryFragment);
        assertEquals("12", fragment.viewModel.getCurrentTab().id);
        // Its four modules (hot courses, sessions, comments, teachers), each listed once however often it reports loading.
        HomePageCategoryFragment page = (HomePageCategoryFragment) category;
        MainLooper.waitFor(() -> page.adapter != null && page.adapter.getItems().size() >= 4
                && page.adapter.getItems().stream().allMatch(module -> module.isDataLoaded));
        ShadowLooper.idleMainLooper();
        assertEquals(4, page.adapter.getItems().size());
    }

    @Test
    public void aRecreatedViewShowsItsOwnTabBar() throws Exception {
        server = AppServer.startAsTeacher();
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"enterpriseId\":\"7\"}", TeacherBean.class), "7", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        HomePageTabsFragment fragment = new HomePageTabsFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        MainLooper.waitFor(() -> fragment.tabLayout != null);

        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        MainLooper.waitFor(() -> fragment.tabLayout != null && fragment.tabLayout.getRootView() == fragment.getView().getRootView());
        assertSame(fragment.getView().getRootView(), fragment.tabLayout.getRootView());
        assertEquals(4, fragment.tabLayout.tabLayout.getTabCount());
    }
}
