package com.melsanor.support.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A rating bar takes its star count from the layout as a plain number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IRatingBarTest {

    @Test
    public void layoutStarCountIsReadAsANumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IRatingBar bar = new IRatingBar(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.numStars, "3").build());

        assertEquals(3, bar.getNumStars());
    }
}
