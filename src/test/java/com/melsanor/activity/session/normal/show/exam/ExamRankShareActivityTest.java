package com.melsanor.activity.session.normal.show.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The score board's share page has the server make the board's picture and shows it. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ExamRankShareActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
    }

    @After
    public void tearDown() throws InterruptedException {
        MainLooper.settle();
        server.close();
    }

    @Test
    public void theBoardsPictureIsShown() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goExamRankShare(caller, "9027");
        ExamRankShareActivity page = Robolectric.buildActivity(ExamRankShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.shareLayout.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, page.shareLayout.getVisibility());
    }
}
