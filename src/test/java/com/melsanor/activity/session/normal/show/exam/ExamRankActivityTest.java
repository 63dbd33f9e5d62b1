package com.melsanor.activity.session.normal.show.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.library.base.XApplication;
import com.melsanor.adapter.ExamRankAdapter;
import com.melsanor.bean.ExamRankItem;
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

/** The exam's score board, opened from its results, lists its learners by their scores. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ExamRankActivityTest {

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
    public void theScoreBoardListsTheLearnersByScore() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goExamRank(caller, "9027", null);
        ExamRankActivity page = Robolectric.buildActivity(ExamRankActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        ExamRankAdapter adapter = (ExamRankAdapter) page.pageRecyclerLayout.getAdapter();
        MainLooper.waitFor(() -> !adapter.items.isEmpty());

        ExamRankItem first = adapter.items.get(0);
        assertEquals(1, first.getRank());
        assertEquals("Ivy Intern", first.getName(page));
    }
}
