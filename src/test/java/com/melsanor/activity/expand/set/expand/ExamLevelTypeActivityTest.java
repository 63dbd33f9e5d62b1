package com.melsanor.activity.expand.set.expand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A question's level is picked from the three levels and comes back to the page that asked for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ExamLevelTypeActivityTest {

    @Test
    public void thePickedLevelGoesBackToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goExamLevelType(caller, "1", 7);
        Intent started = shadowOf(caller).getNextStartedActivity();

        ExamLevelTypeActivity page = Robolectric.buildActivity(ExamLevelTypeActivity.class, started).setup().get();
        ListView levels = page.findViewById(R.id.recyclerView);
        levels.measure(0, 0);
        levels.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(3, levels.getAdapter().getCount());
        // The second row is level "2".
        levels.getChildAt(1).findViewById(R.id.ll_select).performClick();
        page.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("2", shadowOf(page).getResultIntent().getStringExtra("exam_level_type"));
    }
}
