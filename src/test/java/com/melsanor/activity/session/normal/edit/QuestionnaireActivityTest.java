package com.melsanor.activity.session.normal.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.session.normal.edit.questionnaire.QuestionnaireCreateActivity;
import com.melsanor.activity.session.normal.edit.questionnaire.type.QuestionnaireTypeQuestionFragment;
import com.melsanor.activity.session.normal.show.SessionShowQuestionnaireActivity;
import com.melsanor.element.questionnaire.moresetting.QuestionnaireSettingActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/** A course's teacher adds a questionnaire from the creation menu: its title and question are saved as a new session of the course. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class QuestionnaireActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        com.melsanor.init.router.RouterInit.init(); // the services the app registers at its start (a failed request's log asks them)
    }

    @After
    public void tearDown() throws InterruptedException {
        MainLooper.settle(); // a save still under way answers here, not against a closed server in the next test
        server.close();
    }

    @Test
    public void aNewQuestionnaireIsSavedInTheCourse() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.melsanor.util.NavigationUtil.createSessionByType(caller, course, 1, null);
        QuestionnaireActivity page = Robolectric.buildActivity(QuestionnaireActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        page.titleEdit.setText("Lunch options");

        // Add question: the question editor answers with the questionnaire's questions.
        page.rightButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        QuestionnaireCreateActivity editor = Robolectric.buildActivity(QuestionnaireCreateActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        QuestionnaireTypeQuestionFragment type = (QuestionnaireTypeQuestionFragment) editor.typeFragment;
        type.mediaLayout.subjectEdit.setText("Soup or salad?");
        SubjectOptionCreateLinearLayout options = type.radioFragment.getView().findViewById(R.id.ll_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.content)).setText("Soup");
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("Salad");
        editor.onSaveMenuClick(null);
        shadowOf(page).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Done is the toolbar's button item.
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("501").size() > before);

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Lunch options", made.get("session_title").getAsString());
        assertEquals(1, made.get("session_type").getAsInt());
        JsonObject question = made.getAsJsonArray("questionArr").get(0).getAsJsonObject().getAsJsonObject("questionInfo");
        assertEquals("Soup or salad?", question.get("questionTitle").getAsString());
    }

    /** An open question with no prompt typed: the editor's Save saves it (the server gives it its id) and closes, Done saves the questionnaire. */
    @Test
    public void anOpenQuestionIsSavedFromItsEditor() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        QuestionnaireActivity page = withAnOpenQuestionSaved();

        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("501").size() > before);
        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        JsonObject question = sessions.get(sessions.size() - 1).getAsJsonArray("questionArr").get(0)
                .getAsJsonObject().getAsJsonObject("questionInfo");
        assertEquals("What would you change?", question.get("questionTitle").getAsString());
        assertEquals("textarea", question.get("domType").getAsString());
    }

    /** After the first question's save has given the new questionnaire its id, the next question's type can still be chosen. */
    @Test
    public void theSecondQuestionChoosesItsType() throws InterruptedException {
        QuestionnaireActivity page = withAnOpenQuestionSaved();

        MainLooper.waitFor(() -> page.sessionData.sessionInfo.sessionId != null); // the auto-save's answer gave it its id
        page.rightButton.performClick();
        QuestionnaireCreateActivity second = Robolectric.buildActivity(QuestionnaireCreateActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        QuestionnaireTypeQuestionFragment secondType = (QuestionnaireTypeQuestionFragment) second.typeFragment;
        secondType.typeContainer.getChildAt(1).performClick(); // Multiple Answer
        assertEquals("checkbox", secondType.question.questionInfo.domType);
    }

    /**
     * Erin's seed survey 9028 opened in its editor: Done with no change saves it and goes back to the course page; its
     * results' header then reads the saved setup as before (2 in viewed, 100% response rate).
     */
    @Test
    public void theSeedSurveySavesUnchanged() throws InterruptedException {
        QuestionnaireActivity page = seedSurveyEditor();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData course = page.getGroupData();

        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(GroupDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        MainLooper.waitFor(() -> server.store().session("9028").has("setup"));
        MainLooper.answerQueued(); // the save's refetch of the session (TeacherUtil.loadElementAndPost), which the app's one-at-a-time request queue runs first, has answered; its answer reaches no results page
        com.melsanor.util.NavigationUtil.goSessionShowByType(caller, course, "9028", 1, false);
        ActivityController<SessionShowQuestionnaireActivity> shown = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        SessionShowQuestionnaireActivity results = shown.get();
        MainLooper.waitFor(() -> !Collections.disjoint(Screen.texts(results.getWindow().getDecorView()),
                Arrays.asList("Response Rate", "Watch count"))); // the header's counts, bound with the session's setup
        List<String> texts = Screen.texts(results.getWindow().getDecorView());
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("2", "In viewed", "100%", "Response Rate")) >= 0);
        MainLooper.settle();
        shown.pause().stop().destroy(); // the page leaves the EventBus: a later test's saves don't reach it
    }

    /** Erin's survey 9028: its more-settings page's random options and shown results stay through the editor's Done. */
    @Test
    public void moreSettingsStayThroughDone() throws InterruptedException {
        QuestionnaireActivity page = seedSurveyEditor();
        FlutterBoostSetup.setup2(RuntimeEnvironment.getApplication(), null);
        page.openSessionInfoEditor(); // the settings row, ll_set
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        QuestionnaireSettingActivity settings = Robolectric.buildActivity(QuestionnaireSettingActivity.class, asked.intent).setup().get();
        Map<String, Object> edited = Map.of("uniqueId", settings.getUniqueId(), "elementId", "9028", "parentId", "503",
                "title", "How was your first week?", "type", 1, "setup", Map.of("random_option", "1", "show_user_result", "1"));
        new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(), "umu.flutter.module/method.channel")
                .invokeMethod("elementQuestionnaireSetting", edited);
        MainLooper.waitFor(settings::isFinishing);
        shadowOf(page).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        server.store().session("9028").remove("setup"); // the page's own save; Done saves it again

        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null && server.store().session("9028").has("setup"));
        for (int i = 0; i < 2; i++) { // the setup's save, then the refetch of the session that its answer starts, have answered
            MainLooper.answerQueued();
        }
        JsonObject setup = server.store().session("9028").getAsJsonObject("setup");
        assertEquals(new JsonPrimitive("1"), setup.get("random_option"));
        assertEquals(new JsonPrimitive("1"), setup.get("show_user_result"));
    }

    /** Erin's survey 9028 with its title changed: back asks to discard, and Continue Editing keeps the editor open and saves nothing. */
    @Test
    public void continueEditingStaysWithoutSaving() throws InterruptedException {
        QuestionnaireActivity page = seedSurveyEditor();
        page.titleEdit.setText("A changed title");

        page.onBackRequested();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // Continue Editing
        MainLooper.settle();
        MainLooper.answerQueued();

        assertFalse(page.isFinishing());
        assertFalse(server.store().session("9028").toString().contains("A changed title"));
    }

    /** Erin's seed survey 9028 in its editor, loaded. */
    private static QuestionnaireActivity seedSurveyEditor() throws InterruptedException {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "503";
        com.melsanor.model.SessionData survey = new com.melsanor.model.SessionData();
        survey.sessionInfo = new com.melsanor.model.SessionInfo();
        survey.sessionInfo.sessionId = "9028";
        survey.sessionInfo.sessionType = 1;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.melsanor.util.NavigationUtil.goSessionEditByType(caller, course, survey);
        QuestionnaireActivity page = Robolectric.buildActivity(QuestionnaireActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.sessionData != null && page.sessionData.questionArr != null && page.sessionData.questionArr.size() == 3);
        return page;
    }

    /** A new questionnaire of course 501 whose first question, an open one, its editor's Save has saved. */
    private static QuestionnaireActivity withAnOpenQuestionSaved() throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.melsanor.util.NavigationUtil.createSessionByType(caller, course, 1, null);
        QuestionnaireActivity page = Robolectric.buildActivity(QuestionnaireActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        page.titleEdit.setText("Feedback");
        page.rightButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        QuestionnaireCreateActivity editor = Robolectric.buildActivity(QuestionnaireCreateActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        QuestionnaireTypeQuestionFragment type = (QuestionnaireTypeQuestionFragment) editor.typeFragment;
        type.typeContainer.getChildAt(2).performClick(); // Open ended
        shadowOf(Looper.getMainLooper()).idle();
        type.mediaLayout.subjectEdit.setText("What would you change?");
        editor.onSaveMenuClick(null);
        MainLooper.waitFor(editor::isFinishing);
        shadowOf(page).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
