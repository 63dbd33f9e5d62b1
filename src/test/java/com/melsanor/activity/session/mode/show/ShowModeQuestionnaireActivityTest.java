package com.melsanor.activity.session.mode.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionMouldData;
import com.melsanor.model.TemplateInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A questionnaire template opened from the template list shows its questions read only under its name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShowModeQuestionnaireActivityTest {

    @Test
    public void theTemplateShowsItsQuestionsUnderItsName() {
        SessionMouldData mould = new SessionMouldData();
        mould.templateInfo = new TemplateInfo();
        mould.templateInfo.name = "Course feedback";
        mould.templateInfo.sessionType = 1;
        mould.questionArr = new ArrayList<>();
        String[] titles = {"How useful was the course?", "What would you change?"};
        String[] types = {"radio", "textarea"};
        for (int i = 0; i < 2; i++) {
            QuestionData question = new QuestionData();
            question.questionInfo = new QuestionInfo();
            question.questionInfo.domType = types[i];
            question.questionInfo.questionTitle = titles[i];
            question.questionInfo.questionIndex = i + 1;
            mould.questionArr.add(question);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goSessionMouldByType(caller, mould);

        ShowModeQuestionnaireActivity page = Robolectric.buildActivity(ShowModeQuestionnaireActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("Course feedback", page.getSupportActionBar().getTitle().toString());
        // the head, the two questions, the footer
        assertEquals(4, list.getAdapter().getItemCount());
        TextView second = list.getChildAt(2).findViewById(R.id.tv_name);
        assertTrue(second.getText().toString().startsWith("What would you change?"));
    }
}
