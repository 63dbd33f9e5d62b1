package com.melsanor.activity.expand.set.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;

/** The teacher edits a learner's name from the enrolment details: the editor shows the bar and the name to change. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class StudentInfoEditActivityTest {

    @Test
    public void theNameEditorShowsTheName() {
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        new StudentInfoEditActivity.StudentInfoEditBuilder(details)
                .setTitle("Name")
                .setContent("Sam Student")
                .setRequestType(9)
                .setUserId("1002")
                .setSessionId("9001")
                .setRequestKeyId("1002")
                .setSingleLine(true)
                .setRequestKeyContent("username")
                .start();
        Intent started = shadowOf(details).getNextStartedActivity();

        StudentInfoEditActivity page = Robolectric.buildActivity(StudentInfoEditActivity.class, started).setup().get();
        assertNotNull(page.getSupportActionBar());
        assertEquals("Sam Student", page.contentInput.getText().toString());
    }
}
