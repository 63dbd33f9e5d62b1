package com.melsanor.activity.session.tiny.show.expand;

import static stubserver.Screen.texts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.util.ActivityNavigator;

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

/** A session's ratings list shows each learner's stars with their comment. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class TinySatisfyListActivityTest {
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
    public void aSessionsRatingsAreListed() throws Exception {
        Activity session = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goTinySatisfyList(session, false, null, "9011", false, 0, 0);
        TinySatisfyListActivity page = Robolectric.buildActivity(TinySatisfyListActivity.class, shadowOf(session).getNextStartedActivity()).setup().get();
        View list = page.findViewById(android.R.id.content);

        MainLooper.waitFor(() -> texts(list).contains("Short and useful, more examples please."));
    }
}
