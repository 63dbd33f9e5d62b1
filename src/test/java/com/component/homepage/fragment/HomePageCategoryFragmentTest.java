package com.component.homepage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.bean.ItemBannerBean;
import com.component.homepage.fragment.adapter.vh.LearnCircleModuleViewHolder;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotLearnCircleInfo;
import com.library.base.BaseActivity;
import com.library.base.XApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import app.navigation.HomeNavigator;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A category page's learning circles: a tapped circle opens its page and is read, so the page's next load counts none unread; its banner turns only while the page is started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageCategoryFragmentTest {
    private StubServer server;
    private ActivityController<BaseActivity> controller;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aTappedCircleOpensItsPageAndIsRead() throws Exception {
        HomePageCategoryFragment page = openLeadershipPage();
        MainLooper.waitFor(() -> circle(page) != null && page.adapter.getItems().size() == 1);
        ShadowLooper.idleMainLooper();
        HotLearnCircleInfo tapped = circle(page);
        // Tina's circle, Sam's post not yet read by her
        assertEquals("Java study group", tapped.title);
        assertEquals("1", tapped.topicUnreadCount);

        LearnCircleModuleViewHolder module = (LearnCircleModuleViewHolder) page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(0));
        module.recyclerView.getChildAt(0).performClick();
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getStringExtra("web_url").endsWith("/learning-circle/circle/" + tapped.id));
        MainLooper.answerQueued();
        page.onRefresh();
        MainLooper.waitFor(() -> circle(page) != null && circle(page) != tapped);
        assertEquals("0", circle(page).topicUnreadCount);
    }

    @Test
    public void theBannerTurnsOnlyWhileThePageIsStarted() throws Exception {
        HomePageCategoryFragment page = openLeadershipPage();
        MainLooper.waitFor(() -> circle(page) != null);
        HomeModule<ItemBannerBean> carousel = new HomeModule<>();
        carousel.module = "carousel";
        carousel.data = java.util.List.of(new ItemBannerBean());
        page.adapter.addItem(carousel);
        page.adapter.onBindItem(page.adapter.onCreateItemViewHolder(page.recyclerView, 100), page.adapter.getItems().size() - 1);
        android.os.Handler banner = page.adapter.bannerLayout.bannerView.handler;

        controller.pause().stop();
        assertFalse(banner.hasMessages(1000));
        controller.restart().start().resume();
        assertTrue(banner.hasMessages(1000));
    }

    private HomePageCategoryFragment openLeadershipPage() throws Exception {
        server = AppServer.startAsTeacher();
        controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        CategoryModel leadership = new CategoryModel();
        leadership.id = "11";
        HomePageCategoryFragment page = HomePageCategoryFragment.newInstance(leadership);
        page.setCallback(new HomeNavigator(controller.get()));
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static HotLearnCircleInfo circle(HomePageCategoryFragment page) {
        for (HomeModule module : page.adapter == null ? java.util.List.<HomeModule>of() : page.adapter.getItems()) {
            if ("recommend_circle".equals(module.module) && module.data != null && !module.data.isEmpty()) {
                return (HotLearnCircleInfo) module.data.get(0);
            }
        }
        return null;
    }
}
