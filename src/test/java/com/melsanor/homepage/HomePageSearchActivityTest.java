package com.melsanor.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.homepage.tabs.HomePageTabsFragment;
import com.melsanor.homepage.tabs.component.header.HomePageHeaderView;
import com.melsanor.model.TeacherBean;
import com.melsanor.util.MemoryStore;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import flutter.bridge2.DartChannel;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The home header's search box opens the course search, whose Flutter page asks for the server's placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageSearchActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void theSearchPageGetsThePlaceholderTheHomePageLoaded() throws Exception {
        server = AppServer.startAsTeacher();
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"enterpriseId\":\"7\"}", TeacherBean.class), "7", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        BaseActivity home = controller.setup().get();
        HomePageTabsFragment tabs = new HomePageTabsFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        MainLooper.waitFor(() -> MemoryStore.getInstance().getString("homepageSearchPlaceholder", null) != null);

        HomePageHeaderView header = tabs.getView().findViewById(com.melsanor.component.homepage.R.id.headerView);
        header.searchView.getInput().performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageSearchActivity.class.getName(), intent.getComponent().getClassName());

        DartChannel dart = DartChannel.connect(home.getApplication());
        Robolectric.buildActivity(HomePageSearchActivity.class, intent).setup();
        Object reply = dart.call("getSearchPlaceholder");
        assertEquals("Search courses and sessions", ((Map<?, ?>) ((Map<?, ?>) reply).get("data")).get("placeholder"));
    }
}
