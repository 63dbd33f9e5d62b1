package com.melsanor.activity.evaluate.question.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.create.type.TypeFragment;
import com.melsanor.model.QuestionData;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An evaluation standard's new question switched to multiple choice: saved back with its options. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class QuestionCreateActivityTest {

    @Test
    public void aQuestionSwitchedToMultipleChoiceIsSavedAsACheckbox() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goQuestionEdit(host, new ArrayList<QuestionData>(), null, 2001, 1, true, 5);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        QuestionCreateActivity page = Robolectric.buildActivity(QuestionCreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TypeFragment type = (TypeFragment) page.typeFragment;
        type.mediaTitleLayout.subjectEdit.setText("Which skills were shown?");
        type.typeLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubjectOptionCreateLinearLayout options = type.multiFragment.getView().findViewById(R.id.ll_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.content)).setText("Listening");
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("Summarising");
        page.onSaveMenuItem(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(page).getResultCode());
        List<?> saved = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("questionArray");
        QuestionData question = (QuestionData) saved.get(0);
        assertEquals("Which skills were shown?", question.questionInfo.questionTitle);
        assertEquals("checkbox", question.questionInfo.domType);
        assertEquals(2, question.answerArr.size());
    }
}
