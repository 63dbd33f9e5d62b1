package com.melsanor.activity.session.mode.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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

/** A discussion template opened from the template list shows its topics read only, numbered, under its name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShowModeTalkActivityTest {

    @Test
    public void theTemplateShowsItsTopicsUnderItsName() {
        SessionMouldData mould = new SessionMouldData();
        mould.templateInfo = new TemplateInfo();
        mould.templateInfo.name = "Team retrospective";
        mould.templateInfo.sessionType = 3;
        mould.questionArr = new ArrayList<>();
        String[] titles = {"What went well?", "What should we try next?"};
        String[] types = {"textarea", "textarea"};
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

        ShowModeTalkActivity page = Robolectric.buildActivity(ShowModeTalkActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("Team retrospective", page.getSupportActionBar().getTitle().toString());
        // the head, the two topics, the footer
        assertEquals(4, list.getAdapter().getItemCount());
        View second = list.getChildAt(2);
        assertEquals("Q2.", ((TextView) second.findViewById(R.id.session_talk_number)).getText().toString());
        assertEquals("What should we try next?", ((TextView) second.findViewById(R.id.session_talk_name)).getText().toString());
    }
}
