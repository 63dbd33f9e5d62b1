package com.melsanor.activity.session.normal.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.exam.ExamCreateActivity;
import com.melsanor.activity.session.normal.edit.exam.ExamCreateQTitleFragment;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.view.AnswerCreateLinearLayout;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher adds an exam from the creation menu: its title and questions of four types, each with its right answer and score, are saved as one new session. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ExamActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() throws InterruptedException {
        MainLooper.settle();
        server.close();
    }

    @Test
    public void aNewExamIsSavedWithItsQuestionsAsOneSession() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.melsanor.util.NavigationUtil.createSessionByType(caller, course, 10, null);
        ExamActivity page = Robolectric.buildActivity(ExamActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        page.titleEdit.setText("Collections quiz");

        // Add question: the question editor goes title and options, right answer, score; its Next saves the
        // question and starts the next one. Single, multiple, fill-in (an open answer) and text area (none).
        page.questionButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        ExamCreateActivity editor = Robolectric.buildActivity(ExamCreateActivity.class, asked.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        addQuestion(editor, 0, "Which list keeps insertion order?", "ArrayList");
        addQuestion(editor, 1, "Which are maps?", "HashMap");
        addQuestion(editor, 2, "The interface of ArrayList is ...", "List");
        addQuestion(editor, 2, "Explain hashing.", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a save within a second of the last is dropped
        editor.onSaveClick(null);
        MainLooper.waitFor(editor::isFinishing);
        shadowOf(page).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Done is the toolbar's button item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> page.isFinishing());

        // each question's save asked whether the teacher is on the new exam save's white list, and no error showed
        assertFalse(ShadowToast.showedToast("Service error"));
        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        assertEquals(before + 1, sessions.size());
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Collections quiz", made.get("session_title").getAsString());
        assertEquals(10, made.get("session_type").getAsInt());
        JsonArray saved = made.getAsJsonArray("questionArr");
        String[] types = {"radio", "checkbox", "input", "textarea"};
        assertEquals(types.length, saved.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], saved.get(i).getAsJsonObject().getAsJsonObject("questionInfo").get("domType").getAsString());
        }
        JsonObject question = saved.get(0).getAsJsonObject();
        assertEquals("Which list keeps insertion order?", question.getAsJsonObject("questionInfo").get("questionTitle").getAsString());
        assertEquals("1", question.getAsJsonArray("answerArr").get(0).getAsJsonObject().get("isRight").getAsString());

        // Its editor opens again with the four questions.
        SessionData session = new SessionData();
        session.sessionInfo = new SessionInfo();
        session.sessionInfo.sessionId = made.get("session_id").getAsString();
        session.sessionInfo.sessionType = 10;
        com.melsanor.util.NavigationUtil.goSessionEditByType(caller, course, session);
        ExamActivity again = Robolectric.buildActivity(ExamActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> again.questions != null && !again.questions.isEmpty());
        assertEquals(types.length, again.questions.size());
        assertEquals("Collections quiz", again.titleEdit.getText().toString());
        // each option came back with an id of its own, which a learner's pick names and the score compares
        List<com.melsanor.model.AnswerInfo> options = ((QuestionData) again.questions.get(0)).answerArr;
        assertEquals(2, options.stream().map(option -> option.answerId).filter(id -> id != null && !id.isEmpty()).distinct().count());
    }

    /** After the first question's Save has given the new exam its id, the next question's type can still be chosen. */
    @Test
    public void theSecondQuestionChoosesItsType() throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "502";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.melsanor.util.NavigationUtil.createSessionByType(caller, course, 10, null);
        ExamActivity page = Robolectric.buildActivity(ExamActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        page.titleEdit.setText("Talk quiz");
        page.questionButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        ExamCreateActivity editor = Robolectric.buildActivity(ExamCreateActivity.class, asked.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        addQuestion(editor, 2, "What makes an opening strong?", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.onSaveClick(null);
        MainLooper.waitFor(editor::isFinishing);
        shadowOf(page).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.sessionData.sessionInfo.sessionId);

        page.questionButton.performClick();
        ExamCreateActivity second = Robolectric.buildActivity(ExamCreateActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExamCreateQTitleFragment step = (ExamCreateQTitleFragment) second.qTitleFragment;
        ((android.view.ViewGroup) step.getView().findViewById(R.id.ml_vertical)).getChildAt(1).performClick(); // Multiple Answer
        assertEquals("checkbox", step.questionData.questionInfo.domType);
    }

    /** One question of the title step's type (0 single, 1 multiple, 2 open) with its first option right, then Next, which saves it (the last, without an answer, is left at its score). */
    private static void addQuestion(ExamCreateActivity editor, int type, String title, String answer) throws InterruptedException {
        ExamCreateQTitleFragment step = (ExamCreateQTitleFragment) editor.qTitleFragment;
        ((android.view.ViewGroup) step.getView().findViewById(R.id.ml_vertical)).getChildAt(type).performClick();
        step.mediaTitleLayout.subjectEdit.setText(title);
        if (type < 2) {
            SubjectOptionCreateLinearLayout options = step.getView().findViewById(R.id.ll_options);
            ((EditText) options.getChildAt(0).findViewById(R.id.content)).setText(answer);
            ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText(answer + "s");
        }
        editor.goNext();
        shadowOf(Looper.getMainLooper()).idle();
        if (type < 2) {
            AnswerCreateLinearLayout answers = editor.multiRightFragment.getView().findViewById(R.id.ll_answer_right);
            answers.getChildAt(0).performClick();
        } else if (answer != null) {
            android.view.ViewGroup answers = editor.openRightFragment.getView().findViewById(R.id.ll_options);
            ((EditText) answers.getChildAt(0).findViewById(R.id.content)).setText(answer);
        }
        editor.goNext();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.setFragment.getView().findViewById(R.id.et_exam_score)).setText("5");
        if (answer == null) {
            return; // the last one is saved with the toolbar's Save
        }
        QuestionData current = editor.currentQuestion;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.rightButton.performClick();
        MainLooper.waitFor(() -> editor.currentQuestion != current);
    }
}
