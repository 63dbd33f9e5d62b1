package com.melsanor.activity.session.normal.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.exam.ExamCreateActivity;
import com.melsanor.activity.session.normal.edit.exam.ExamCreateQTitleFragment;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.view.AnswerCreateLinearLayout;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher adds an exam from the creation menu: its title and a single-choice question with its right answer and score are saved as a new session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ExamActivityTest {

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
    public void aNewExamIsSavedWithItsQuestion() throws InterruptedException {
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

        // Add question: the question editor goes title and options, right answer, score.
        page.questionButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        ExamCreateActivity editor = Robolectric.buildActivity(ExamCreateActivity.class, asked.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExamCreateQTitleFragment title = (ExamCreateQTitleFragment) editor.qTitleFragment;
        title.mediaTitleLayout.subjectEdit.setText("Which list keeps insertion order?");
        SubjectOptionCreateLinearLayout options = title.getView().findViewById(R.id.ll_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.content)).setText("ArrayList");
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("HashSet");
        editor.goNext();
        shadowOf(Looper.getMainLooper()).idle();
        AnswerCreateLinearLayout answers = editor.multiRightFragment.getView().findViewById(R.id.ll_answer_right);
        answers.getChildAt(0).performClick();
        editor.goNext();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.setFragment.getView().findViewById(R.id.et_exam_score)).setText("5");
        editor.onSaveClick(null);
        MainLooper.waitFor(editor::isFinishing);
        shadowOf(page).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Done is the toolbar's button item.
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> page.isFinishing());

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        assertEquals(before + 1, sessions.size());
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Collections quiz", made.get("session_title").getAsString());
        assertEquals(10, made.get("session_type").getAsInt());
        JsonObject question = made.getAsJsonArray("questionArr").get(0).getAsJsonObject();
        assertEquals("Which list keeps insertion order?", question.getAsJsonObject("questionInfo").get("questionTitle").getAsString());
        assertEquals("1", question.getAsJsonArray("answerArr").get(0).getAsJsonObject().get("isRight").getAsString());
    }
}
