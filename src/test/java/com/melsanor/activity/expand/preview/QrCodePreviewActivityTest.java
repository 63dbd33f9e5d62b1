package com.melsanor.activity.expand.preview;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import start.AndroidVmRunner;

/** The course menu's QR code opens the course's QR code card with the course's name. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class QrCodePreviewActivityTest {

    @Test
    public void theCardNamesTheCourse() {
        Activity courses = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openQrCodeDownload(courses, "501", "", "Java basics", null);
        Intent started = shadowOf(courses).getNextStartedActivity();

        QrCodePreviewActivity page = Robolectric.buildActivity(QrCodePreviewActivity.class, started).setup().get();
        List<String> shown = texts(page.contentView);
        assertTrue(shown.toString(), shown.contains("Java basics"));
    }
}
