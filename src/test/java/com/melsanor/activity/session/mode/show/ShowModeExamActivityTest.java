package com.melsanor.activity.session.mode.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionMouldData;
import com.melsanor.model.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** An exam template in show mode: its name as the title over one numbered row per question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShowModeExamActivityTest {

    @Test
    public void theTemplateShowsItsQuestionsUnderItsName() {
        SessionMouldData mould = new SessionMouldData();
        mould.templateInfo = new TemplateInfo();
        mould.templateInfo.name = "Midterm";
        mould.questionArr = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            QuestionData question = new QuestionData();
            question.questionInfo = new QuestionInfo();
            question.questionInfo.domType = "radio";
            question.questionInfo.questionTitle = "Question " + i;
            question.questionInfo.questionIndex = i;
            mould.questionArr.add(question);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowModeExamActivity.class)
                .putExtra("session", mould);

        ShowModeExamActivity page = Robolectric.buildActivity(ShowModeExamActivity.class, intent).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("Midterm", page.getSupportActionBar().getTitle().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        TextView firstName = list.getChildAt(0).findViewById(R.id.tv_name);
        assertTrue(firstName.getText().toString().startsWith("Question 1"));
    }
}
