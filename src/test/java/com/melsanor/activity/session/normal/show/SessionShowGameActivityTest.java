package com.melsanor.activity.session.normal.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/** The teacher opens a game's page: each game's scores, and the total of each player last. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionShowGameActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theGamePageListsEachGamesScoresAndTheTotal() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(course, group, "9032", 5, false);
        Intent started = shadowOf(course).getNextStartedActivity();

        SessionShowGameActivity page = Robolectric.buildActivity(SessionShowGameActivity.class, started).setup().get();
        MainLooper.waitFor(() -> page.gameResults != null);
        List<String> texts = Screen.texts(page.recyclerView);
        // the two games' rows, then the total row with the sum of the player's scores
        assertEquals(3, page.gameResults.size());
        assertTrue(texts.toString(), texts.contains("90"));
        assertTrue(texts.toString(), texts.contains("75"));
        assertEquals("165", texts.get(texts.size() - 1));
        // the head: Ivy played, so one responded
        MainLooper.waitFor(() -> page.countLayout != null && page.countLayout.firstCount != null && "1".equals(page.countLayout.firstCount.getText().toString()));
        assertEquals("1", page.countLayout.firstCount.getText().toString());
    }
}
