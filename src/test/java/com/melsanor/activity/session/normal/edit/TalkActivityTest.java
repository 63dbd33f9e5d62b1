package com.melsanor.activity.session.normal.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.talk.TalkContent;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher adds a discussion from the creation menu, writes its topic, and the discussion is saved in the course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class TalkActivityTest {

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
    public void aNewDiscussionIsSavedWithItsTopic() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 3, null);
        TalkActivity page = Robolectric.buildActivity(TalkActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        page.titleEdit.setText("Friday retro");

        // Add question: the topic page answers with the session and its new topic.
        page.submitButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        TalkContent topic = Robolectric.buildActivity(TalkContent.class, asked.intent).setup().visible().get();
        topic.contentEdit.setText("What slowed us down this week?");
        topic.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        shadowOf(page).receiveResult(asked.intent, shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("501").size() > before);

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Friday retro", made.get("session_title").getAsString());
        assertEquals(3, made.get("session_type").getAsInt());
        JsonObject question = made.getAsJsonArray("questionArr").get(0).getAsJsonObject().getAsJsonObject("questionInfo");
        assertEquals("What slowed us down this week?", question.get("questionTitle").getAsString());
    }

    /** A topic written and moved past with Next, then back and Discard: the discussion gets no topic. */
    @Test
    public void aDiscardedTopicIsNotKept() {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 3, null);
        TalkActivity page = Robolectric.buildActivity(TalkActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        page.titleEdit.setText("Friday retro");

        page.submitButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        TalkContent topic = Robolectric.buildActivity(TalkContent.class, asked.intent).setup().visible().get();
        topic.contentEdit.setText("What slowed us down this week?");
        topic.findViewById(R.id.tv_submit).performClick(); // Next
        topic.confirmExit(); // back
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // Discard
        shadowOf(page).receiveResult(asked.intent, shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.sessionData.questionArr == null || page.sessionData.questionArr.isEmpty());
    }
}
