package com.melsanor.activity.session.tiny.show.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.StubServer;

/** The teacher opens who rated a micro-session: the list page shows its bar and its paged list. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class TinySatisfyListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("teacher@example.com", "teach-pass-1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theRatingsListOpens() {
        Activity session = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "501";
        NavigationUtil.goTinySatisfyList(session, false, group, "9002", false, 0, 0);
        Intent started = shadowOf(session).getNextStartedActivity();
        assertEquals(TinySatisfyListActivity.class.getName(), started.getComponent().getClassName());

        TinySatisfyListActivity page = Robolectric.buildActivity(TinySatisfyListActivity.class, started).setup().get();
        assertNotNull(page.getSupportActionBar());
        assertNotNull(page.recyclerLayout);
    }
}
