package com.melsanor.activity.session.normal.edit.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.library.base.XApplication;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItemContent;
import com.melsanor.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The teacher's preview of an AI report: sample scores on the full mark, only for the weighed aspects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AiReportPreviewActivityTest {

    @Test
    public void thePreviewScoresTheWeighedAspectsOnTheFullMarkAndPraisesTheBest() {
        Activity setting = Robolectric.buildActivity(Activity.class).setup().get();
        AiFeedbackTemplateItem label = new AiFeedbackTemplateItem();
        label.volume = AiFeedbackTemplateItemContent.valueOf(2);
        label.smile = AiFeedbackTemplateItemContent.valueOf(1);
        label.speed = AiFeedbackTemplateItemContent.valueOf(0);
        ActivityNavigator.goAiExpressivePreview(setting, label, true, "50", "30");
        Intent started = shadowOf(setting).getNextStartedActivity();

        AiReportPreviewActivity page = Robolectric.buildActivity(AiReportPreviewActivity.class, started).setup().get();

        Uri report = Uri.parse("https://m.example/report?" + page.aiReportView.reportUrl.replaceFirst("^\\?", ""));
        int volume = Integer.parseInt(report.getQueryParameter("volume"));
        int smile = Integer.parseInt(report.getQueryParameter("smile"));
        assertTrue(volume >= 30 && volume <= 50 && smile >= 30 && smile <= 50);
        assertNull(report.getQueryParameter("speed"));
        assertEquals("50", report.getQueryParameter("ai_expressiveness_evaluation_full_score"));
        // One tag per best aspect, and the praise names it.
        int bestCount = volume == smile ? 2 : 1;
        assertEquals(bestCount, page.tagFlowLayout.getChildCount());
        String praise = page.praiseText.getText().toString();
        String best = page.getString(volume >= smile ? com.melsanor.i18n.R.string.ai_feedback_dimension_volume
                : com.melsanor.i18n.R.string.ai_feedback_dimension_smile);
        assertTrue(praise, praise.contains(best));
    }
}
