package com.melsanor.activity.live.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.countlayout.SessionShowCountLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A live session opens with its title, type and the counts of its summary from the server. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class LiveShowActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aLiveShowsItsTitleAndItsSummaryCounts() throws InterruptedException {
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.skipShow(caller, "9035");
        Intent started = shadowOf(caller).getNextStartedActivity();

        LiveShowActivity page = Robolectric.buildActivity(LiveShowActivity.class, started).setup().get();
        View content = page.findViewById(R.id.v_content);
        MainLooper.waitFor(() -> content.getVisibility() == View.VISIBLE);

        assertEquals("Live Q&A with HR", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        SessionShowCountLayout counts = page.findViewById(R.id.ll_count);
        // Live duration, viewers (Ivy watched it), likes (none).
        assertEquals("01:00:00", ((TextView) counts.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("1", ((TextView) counts.getChildAt(1).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("0", ((TextView) counts.getChildAt(2).findViewById(R.id.tv_count)).getText().toString());
    }
}
