package com.melsanor.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.flutter.activity.AccessCodeSearchActivity;
import com.melsanor.homepage.tabs.HomePageTabsFragment;
import com.melsanor.homepage.tabs.component.header.HomePageHeaderView;
import com.melsanor.init.router.RouterInit;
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

/** The home header's search box opens the course search, whose Flutter page asks for the server's placeholder; its more menu opens the access-code page. */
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

    private HomePageTabsFragment openHome() throws Exception {
        server = AppServer.startAsTeacher();
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"enterpriseId\":\"7\"}", TeacherBean.class), "7", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        HomePageTabsFragment tabs = new HomePageTabsFragment();
        controller.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        return tabs;
    }

    @Test
    public void theSearchPageGetsThePlaceholderTheHomePageLoaded() throws Exception {
        HomePageTabsFragment tabs = openHome();
        BaseActivity home = (BaseActivity) tabs.getActivity();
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

    @Test
    public void theHeadersMoreMenuOpensTheAccessCodePage() throws Exception {
        HomePageTabsFragment tabs = openHome();
        RouterInit.init();
        tabs.getView().findViewById(com.melsanor.component.homepage.R.id.iv_header_more).performClick();
        MainLooper.settle(); // the pop-up is posted on its anchor, the header's v_line
        shadowOf(tabs.getActivity().getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.melsanor.R.id.pop_pin).performClick();
        assertEquals(AccessCodeSearchActivity.class.getName(),
                shadowOf(tabs.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
