package com.melsanor.activity.session.normal.show.audit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;
import stubserver.Clicks;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

import start.AndroidVmRunner;

/** A photo wall's teacher opens its review area: the pending tab lists the photos still waiting for review; allowing them all moves them to the allowed tab; a tab counts down only for the photos it held. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class PhotoAuditActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Clicks.forget();
        server.close();
    }

    @Test
    public void thePendingTabListsThePhotosWaitingForReview() throws InterruptedException {
        PhotoAuditActivity audit = openReviewArea();
        MainLooper.waitFor(() -> audit.reviewFragment.adapter != null && !audit.reviewFragment.adapter.getItems().isEmpty());

        List<String> titles = new ArrayList<>();
        for (PhotoResult photo : audit.reviewFragment.adapter.getItems()) {
            titles.add(photo.photo_title);
        }
        assertEquals(List.of("My stage", "The audience"), titles);
        assertEquals(2, audit.reviewFragment.count);
    }

    @Test
    public void allowingAllMovesThePendingPhotosToTheAllowedTab() throws Exception {
        Clicks.forget();
        PhotoAuditActivity audit = openReviewArea();
        MainLooper.waitFor(() -> audit.reviewFragment.count == 2 && audit.approvedFragment.count == 1);

        Filled2ButtonGroup buttons = audit.reviewFragment.getView().findViewById(R.id.button_group);
        buttons.getLeftButton().performClick();
        MainLooper.waitFor(() -> audit.reviewFragment.count == 0 && audit.approvedFragment.count == 3);
        assertEquals(0, audit.reviewFragment.count);
        assertEquals(3, audit.approvedFragment.count);
    }

    @Test
    public void onlyThePageThatHeldAPhotoCountsItDown() throws Exception {
        Clicks.forget();
        PhotoAuditActivity audit = openReviewArea();
        MainLooper.waitFor(() -> audit.reviewFragment.count == 2 && audit.approvedFragment.count == 1);

        Screen.layout(audit.reviewFragment.getView()).findViewById(R.id.tv_shield).performClick();
        MainLooper.waitFor(() -> audit.reviewFragment.count == 1 && audit.blockedFragment.count == 1);
        Screen.layout(audit.reviewFragment.getView()).findViewById(R.id.tv_pass).performClick();
        MainLooper.waitFor(() -> audit.reviewFragment.count == 0 && audit.approvedFragment.count == 2);
        MainLooper.settle();
        assertEquals(1, audit.blockedFragment.count);

        Screen.layout(audit.blockedFragment.getView()).findViewById(R.id.tv_pass).performClick();
        MainLooper.waitFor(() -> audit.approvedFragment.count == 3);
        assertEquals(0, audit.blockedFragment.count);
    }

    private PhotoAuditActivity openReviewArea() {
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "502";
        SessionData session = new SessionData();
        session.sessionInfo = new SessionInfo();
        session.sessionInfo.sessionId = "9013";
        Activity wall = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openReviewPage(wall, group, session);
        Intent started = shadowOf(wall).getNextStartedActivity();

        return Robolectric.buildActivity(PhotoAuditActivity.class, started).setup().visible().get();
    }
}
