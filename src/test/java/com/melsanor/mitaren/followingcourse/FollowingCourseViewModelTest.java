package com.melsanor.mitaren.followingcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;
import com.melsanor.mitaren.common.model.FollowingContentType;
import com.melsanor.util.LoadState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import app.feed.FeedItemWrapper;
import app.following.FollowingItem;
import listpage.BaseItem;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The board's course tab: the courses a department follows, pinned first; a pin moves a course up, an unfollow drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FollowingCourseViewModelTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String titleAt(FollowingCourseViewModel model, int i) {
        return ((FeedItemWrapper) model.dataList.getValue().get(i)).getTitle();
    }

    @Test
    public void followedCoursesArePinnedAndUnfollowed() throws Exception {
        FollowingCourseViewModel model = new FollowingCourseViewModel();
        // as the tab does when it is attached
        model.setDepartmentId("d-sales");
        model.startRefresh();
        model.refresh();
        MainLooper.waitFor(() -> model.loadState.getValue() == LoadState.SUCCESS);
        assertEquals(2, model.dataList.getValue().size());
        assertEquals("Java basics", titleAt(model, 0));
        // as its card reads it: sessions, participants, pinned
        FeedItemWrapper first = (FeedItemWrapper) model.dataList.getValue().get(0);
        assertEquals(6, first.getCount());
        assertEquals(42, first.getIndex());
        assertTrue(first.isVisible());
        assertFalse(((FeedItemWrapper) model.dataList.getValue().get(1)).isVisible());

        model.loadState.setValue(null);
        model.setTop(true, "f2");
        MainLooper.waitFor(() -> model.loadState.getValue() == LoadState.SUCCESS);
        assertEquals("Presenting with confidence", titleAt(model, 0));

        model.loadState.setValue(null);
        model.unfollow("501");
        MainLooper.waitFor(() -> model.loadState.getValue() == LoadState.SUCCESS);
        List<BaseItem> rows = model.dataList.getValue();
        assertEquals(1, rows.size());
        assertEquals("Presenting with confidence", titleAt(model, 0));
        model.stopRefresh();
    }

    @Test
    public void anUnfollowEventDropsTheCourse() throws Exception {
        FollowingCourseViewModel model = new FollowingCourseViewModel();
        model.setDepartmentId("d-sales");
        model.startRefresh();
        model.refresh();
        MainLooper.waitFor(() -> model.loadState.getValue() == LoadState.SUCCESS);
        // as MitaRenFollowServiceImpl posts a Flutter page's mitaRenFollow with follow 0
        EventBus.getDefault().post(new FollowingItem(false, FollowingContentType.COURSE, "d-sales", "501"));
        assertEquals(1, model.model.data.size());
        model.stopRefresh();
    }
}
