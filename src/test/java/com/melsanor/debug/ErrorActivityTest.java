package com.melsanor.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.componentffmpeg2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The debug error screen opened for a crash shows its stack trace, and Copy puts it on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ErrorActivityTest {

    @Test
    public void showsTheCrashAndCopiesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ErrorActivity.start(app, new IllegalStateException("lesson list broke"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), started.getComponent().getClassName());

        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, started).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tv_error)).getText().toString();
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: lesson list broke"));

        screen.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
