package com.melsanor.activity.session.normal.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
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

/**
 * A question session's page: the learner answers the first question from its speak button, and the teacher sees each
 * question with its answers.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionShowQuestionAndTalkActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private SessionShowQuestionAndTalkActivity open() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(course, group, "9029", 2, false);
        Intent started = shadowOf(course).getNextStartedActivity();
        SessionShowQuestionAndTalkActivity page = Robolectric.buildActivity(SessionShowQuestionAndTalkActivity.class, started).setup().visible().get();
        MainLooper.waitFor(() -> page.commentsLoaded && page.bottomLayout != null);
        return page;
    }

    @Test
    public void theLearnerAnswersAndTheTeacherSeesTheAnswer() throws Exception {
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        SessionShowQuestionAndTalkActivity page = open();
        page.bottomLayout.findViewById(R.id.tv_bottom_speak).performClick();
        EditText input = page.findViewById(R.id.et_reply);
        input.setText("Who do I ask for a parking card?");
        page.findViewById(R.id.bt_reply).performClick();
        // the box is emptied once the server has the answer
        MainLooper.waitFor(() -> input.getText().length() == 0);
        assertEquals(0, input.getText().length());

        AppServer.logIn("erin@example.com", "corp-pass-6");
        SessionShowQuestionAndTalkActivity teacher = open();
        List<String> texts = Screen.texts(teacher.recyclerView);
        assertTrue(texts.toString(), texts.contains("1. Where do I get my badge?"));
        assertTrue(texts.toString(), texts.contains("Who do I ask for a parking card?"));
        assertTrue(texts.toString(), texts.contains("Is it at the reception on the ground floor?"));
    }
}
