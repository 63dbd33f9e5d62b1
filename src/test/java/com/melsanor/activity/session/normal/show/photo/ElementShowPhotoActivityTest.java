package com.melsanor.activity.session.normal.show.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.library.base.XApplication;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.PhotoResult;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Navigation;
import app.event.TitledCountList;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner opens the course's photo wall: its page opens with its bar, its grid of the allowed photos and its bottom buttons. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ElementShowPhotoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        // the learning track the page reports to, as RouterInit registers it
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void thePhotoWallOpens() throws Exception {
        ElementShowPhotoActivity page = openWall();
        assertNotNull(page.getSupportActionBar());
        assertNotNull(page.recyclerView);
        assertNotNull(page.rightButton);
        // the pinned sort bar stays hidden until the grid's own bar scrolls out
        assertEquals(View.GONE, page.barLayout.getVisibility());
        // of the wall's three photos only the one its teacher allowed shows
        MainLooper.waitFor(() -> !page.photoAdapter.getItems().isEmpty());
        assertEquals(1, page.photoAdapter.getItems().size());
        assertEquals("Slides ready", page.photoAdapter.getItems().get(0).photoInfoBean.photoTitle);
    }

    @Test
    public void thePhotoTotalFollowsTheReviewArea() throws Exception {
        ElementShowPhotoActivity page = openWall();
        MainLooper.waitFor(() -> page.countLayout != null && "1".equals(page.countLayout.text_count_1.getText().toString()));
        // the teacher allows "My stage" in the review area, which tells the wall of the photo it allowed
        server.store().sessionsOfGroup("502").stream().filter(s -> "9013".equals(s.get("session_id").getAsString())).findFirst().get()
                .getAsJsonArray("photos").get(0).getAsJsonObject().addProperty("status", "1");
        PhotoResult allowed = new PhotoResult();
        allowed.id = "7001";
        EventBus.getDefault().post(new TitledCountList("9013", 2, new ArrayList<>(List.of(allowed))));
        MainLooper.waitFor(() -> "2".equals(page.countLayout.text_count_1.getText().toString()));
        assertEquals("2", page.countLayout.text_count_1.getText().toString());
    }

    /** A photo wall whose session the server no longer has: its loading spinner still stops. */
    @Test
    public void aGoneSessionStillEndsTheLoading() throws Exception {
        ElementShowPhotoActivity page = openWall("9999");
        ViewGroup content = page.findViewById(android.R.id.content);
        MainLooper.waitFor(() -> spinner(content) != null && spinner(content).getVisibility() == View.GONE);
        assertEquals(View.GONE, spinner(content).getVisibility());
    }

    private static View spinner(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private static ElementShowPhotoActivity openWall() {
        return openWall("9013");
    }

    private static ElementShowPhotoActivity openWall(String sessionId) {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "502";
        NavigationUtil.goSessionShowByType(course, group, sessionId, 4, false);
        Intent started = shadowOf(course).getNextStartedActivity();
        return Robolectric.buildActivity(ElementShowPhotoActivity.class, started).setup().get();
    }
}
