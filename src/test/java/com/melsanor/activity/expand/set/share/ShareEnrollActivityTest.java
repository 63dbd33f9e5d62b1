package com.melsanor.activity.expand.set.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.expand.set.EnrollAccessibilitySettingsActivity;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An enrolment's share settings (type 3, from its access settings) open the enrolment's share card, not a session's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShareEnrollActivityTest {

    @Test
    public void theEnrolmentsShareCardOpens() {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        course.groupInfo.groupTitle = "Java basics";
        course.enroll = new Enroll();
        course.enroll.enrollId = "e1";
        Activity enrolment = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goEnrollAccessibility(enrolment, course);
        EnrollAccessibilitySettingsActivity settings = Robolectric.buildActivity(EnrollAccessibilitySettingsActivity.class,
                shadowOf(enrolment).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.tv_share).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ShareEnrollActivity.class.getName(), started.getComponent().getClassName());

        ShareEnrollActivity page = Robolectric.buildActivity(ShareEnrollActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("e1", page.enrollId);
    }
}
