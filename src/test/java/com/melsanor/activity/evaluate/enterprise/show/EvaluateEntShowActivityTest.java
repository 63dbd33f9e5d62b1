package com.melsanor.activity.evaluate.enterprise.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.evaluate.enterprise.show.adapter.EvaluateEntShowAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.account.api.EvaluateData;

/** An evaluation template handed to its page shows its criteria, each with its share of the weight. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class EvaluateEntShowActivityTest {

    private static EvaluateData.EvaluateQuestion criterion(String title, String weight) {
        EvaluateData.EvaluateQuestion question = new EvaluateData.EvaluateQuestion();
        question.title = title;
        question.weights = weight;
        EvaluateData.EvaluateQuestion.EvaluateOption option = new EvaluateData.EvaluateQuestion.EvaluateOption();
        option.extend = new EvaluateData.EvaluateQuestion.EvaluateOption.EvaluateExtend();
        option.extend.setup = new EvaluateData.EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup();
        option.extend.setup.numberMin = "1";
        option.extend.setup.numberMax = "5";
        question.list = Collections.singletonList(option);
        return question;
    }

    @Test
    public void theCriteriaShareTheWeightAndTheLastTakesTheRoundingRest() {
        EvaluateData template = new EvaluateData();
        template.title = "Presentation";
        template.desc = "Rate the talk";
        template.list = new ArrayList<>(Arrays.asList(criterion("Clarity", "1"), criterion("Pace", "1"), criterion("Slides", "1")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluateEntShowActivity.startWithData(host, template, template.title, "0");
        Intent started = shadowOf(host).getNextStartedActivity();

        EvaluateEntShowActivity page = Robolectric.buildActivity(EvaluateEntShowActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        EvaluateEntShowAdapter adapter = (EvaluateEntShowAdapter) list.getAdapter();
        assertEquals(3, adapter.getItems().size());
        assertEquals(Arrays.asList("33.3%", "33.3%", "33.4%"), adapter.weightPercents);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_header_desc).getVisibility());
    }
}
