package com.melsanor.activity.session.normal.show.homework.student.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.MediaStore;

import com.library.base.XApplication;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The portrait video-homework page asks the camera app for a video no longer than the homework
 * allows; a cancelled recording closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MivoViaRecordActivityTest {

    @Test
    public void recordsWithinTheHomeworksLimitAndClosesWhenCancelled() {
        LimitParameterBean limit = new LimitParameterBean();
        limit.maxTimeLimit = 90_000L;
        Bundle values = new Bundle();
        values.putString("element_id", "e-7");
        values.putParcelable("homework_limit_parameter", limit);
        MivoViaPortraitRecordActivity page = Robolectric.buildActivity(MivoViaPortraitRecordActivity.class,
                new Intent().putExtra("map", values)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(90, capture.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }
}
