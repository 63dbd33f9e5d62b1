package com.melsanor.activity.session.tiny.show.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.library.base.XApplication;
import com.melsanor.activity.session.normal.show.SessionShowQuestionnaireActivity;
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
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/** The teacher explains a questionnaire's questions: its explain page lists them, and a picked one lets it go on. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class TinyExplainActivityTest {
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
    public void theQuestionnairesQuestionsAreListedToExplain() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(course, group, "9028", 1, false);
        SessionShowQuestionnaireActivity result = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> result.sections != null);

        result.rightButton.performClick();
        TinyExplainActivity page = Robolectric.buildActivity(TinyExplainActivity.class, shadowOf(result).getNextStartedActivity()).setup().visible().get();
        Screen.layout(page.recyclerView);
        assertEquals(3, page.adapter.getItemCount());
        assertTrue(Screen.texts(page.recyclerView).toString(), Screen.texts(page.recyclerView).get(0).endsWith("How ready do you feel for your role?Questionnaire single"));
        assertFalse(page.submitView.isEnabled());

        page.recyclerView.getChildAt(0).performClick();
        assertTrue(page.submitView.isEnabled());
    }
}
