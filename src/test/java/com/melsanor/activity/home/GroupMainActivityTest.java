package com.melsanor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.home.fragment.GroupFragment;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.StubServer;

/** "Mine course" (umu://formal/group): its search item opens the course search for the tab shown. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
        EmptyViewType.init(() -> false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void searchOpensTheCourseSearchOfTheShownTab() {
        GroupMainActivity page = Robolectric.buildActivity(GroupMainActivity.class).setup().visible().get();
        shadowOf(page).clickMenuItem(R.id.menu_search);
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals("com.melsanor.activity.search.GroupSearchActivity", search.getComponent().getClassName());
        assertEquals(((GroupFragment) page.fragment).isCreatedTabActive() ? 1 : 2,
                search.getIntExtra("groupStatusType", 0));
    }
}
