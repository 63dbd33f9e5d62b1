package com.melsanor.activity.common.photo.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.util.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.StubServer;

/** Tapping one of a question's photos opens them full screen at that photo; paging moves the "n/total" title. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class PhotoBrowseActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void photosOpenAtTheTappedOneAndPage() throws Exception {
        Activity question = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goPhotoBrowse(question,
                Arrays.asList(server.url() + "/img/7001.jpg", server.url() + "/img/7002.jpg"), 1);
        Intent started = shadowOf(question).getNextStartedActivity();

        PhotoBrowseActivity page = Robolectric.buildActivity(PhotoBrowseActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.findViewById(R.id.tv_title);
        assertEquals("2/2", title.getText().toString());
        assertEquals(1, page.viewPager.getCurrentItem());

        page.viewPager.setCurrentItem(0);
        assertEquals("1/2", title.getText().toString());
    }
}
