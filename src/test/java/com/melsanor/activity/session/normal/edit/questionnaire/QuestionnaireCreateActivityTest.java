package com.melsanor.activity.session.normal.edit.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.type.QuestionnaireTypeQuestionFragment;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A new single-choice questionnaire question: its title and options, once saved, go back in the question list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class QuestionnaireCreateActivityTest {

    @Test
    public void aSavedSingleChoiceQuestionIsReturnedWithItsOptions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionnaireCreateActivity.start(host, new ArrayList<QuestionData>(), null, 1, 1, true, 5);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        QuestionnaireCreateActivity page = Robolectric.buildActivity(QuestionnaireCreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        QuestionnaireTypeQuestionFragment type = (QuestionnaireTypeQuestionFragment) page.typeFragment;
        type.mediaLayout.subjectEdit.setText("Favourite colour?");
        SubjectOptionCreateLinearLayout options = type.radioFragment.getView().findViewById(R.id.ll_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.content)).setText("Red");
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("Blue");
        page.onSaveMenuClick(null);

        assertEquals(1, shadowOf(page).getResultCode());
        List<?> saved = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("questionArray");
        assertEquals(1, saved.size());
        QuestionData question = (QuestionData) saved.get(0);
        assertEquals("Favourite colour?", question.questionInfo.questionTitle);
        assertEquals("radio", question.questionInfo.domType);
        assertEquals(2, question.answerArr.size());
        assertEquals("Blue", question.answerArr.get(1).answerContent);
    }

    /** Back with unsaved changes, then Continue Editing: the editor stays open and nothing goes back. */
    @Test
    public void continueEditingKeepsTheEditorOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionnaireCreateActivity.start(host, new ArrayList<QuestionData>(), null, 1, 1, true, 5);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        QuestionnaireCreateActivity page = Robolectric.buildActivity(QuestionnaireCreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        QuestionnaireTypeQuestionFragment type = (QuestionnaireTypeQuestionFragment) page.typeFragment;
        type.mediaLayout.subjectEdit.setText("Favourite colour?");
        SubjectOptionCreateLinearLayout options = type.radioFragment.getView().findViewById(R.id.ll_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.content)).setText("Red");
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("Blue");
        page.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(com.melsanor.i18n.R.string.Continue_Editing), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
    }

    /** Editing a question whose last option has a photo: the editor opens with an empty option added after it. */
    @Test
    public void aQuestionWhoseLastOptionHasAPhotoOpens() {
        QuestionData question = new QuestionData();
        question.questionInfo = new QuestionInfo();
        question.questionInfo.questionTitle = "Favourite colour?";
        question.questionInfo.domType = "radio";
        AnswerInfo red = new AnswerInfo();
        red.answerContent = "Red";
        AnswerInfo blue = new AnswerInfo();
        blue.answerContent = "Blue";
        blue.extend = new AnswerExtend();
        blue.extend.picUrl = new ArrayList<>(List.of("/img/1.jpg"));
        question.answerArr = new ArrayList<>(List.of(red, blue));
        List<QuestionData> questions = new ArrayList<>(List.of(question));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionnaireCreateActivity.start(host, questions, question, 1, 1, true, 5);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        QuestionnaireCreateActivity page = Robolectric.buildActivity(QuestionnaireCreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        QuestionnaireTypeQuestionFragment type = (QuestionnaireTypeQuestionFragment) page.typeFragment;
        SubjectOptionCreateLinearLayout options = type.radioFragment.getView().findViewById(R.id.ll_options);
        assertEquals(3, options.getChildCount());
        assertEquals("Blue", ((EditText) options.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }
}
