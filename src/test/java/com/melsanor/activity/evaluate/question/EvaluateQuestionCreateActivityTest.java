package com.melsanor.activity.evaluate.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.create.QuestionCreateActivity;
import com.melsanor.activity.evaluate.question.create.type.TypeFragment;
import com.melsanor.activity.session.normal.edit.homework.HomeworkTemplateListActivity;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AppServer;
import stubserver.StubServer;

/** A teacher writes a new evaluation standard from the homework template list; submitting it opens its show page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class EvaluateQuestionCreateActivityTest {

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
    public void aSubmittedStandardIsShownWithItsQuestion() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goHomeworkTemplateList(caller, "0");
        HomeworkTemplateListActivity list = Robolectric.buildActivity(HomeworkTemplateListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.tv_submit).performClick();
        EvaluateQuestionCreateActivity page = Robolectric.buildActivity(EvaluateQuestionCreateActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Add question: the question editor answers with the standard's questions.
        page.rightButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        QuestionCreateActivity editor = Robolectric.buildActivity(QuestionCreateActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TypeFragment type = (TypeFragment) editor.typeFragment;
        type.mediaTitleLayout.subjectEdit.setText("Did the pitch open with the customer's need?");
        SubjectOptionCreateLinearLayout options = type.radioFragment.getView().findViewById(R.id.ll_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.content)).setText("Yes");
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("No");
        editor.onSaveMenuItem(null);
        shadowOf(page).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        page.titleEdit.setText("Sales pitch review");

        // the submit item shows once the standard has a title and a required question
        assertTrue(page.menuSubmit.isVisible());
        page.onOptionsItemSelected(page.menuSubmit);
        Intent shown = shadowOf(page).getNextStartedActivity();
        EvaluateQuestionShowActivity show = Robolectric.buildActivity(EvaluateQuestionShowActivity.class, shown).setup().visible().get();

        assertEquals("Sales pitch review", show.getSupportActionBar().getTitle().toString());
        assertEquals(1, show.adapter.getItems().size());
        assertEquals("In total: 1 question", show.statisticsView.getText().toString());
    }
}
