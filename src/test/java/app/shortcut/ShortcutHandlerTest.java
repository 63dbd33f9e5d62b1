package app.shortcut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.library.base.XApplication;
import com.melsanor.flutter.activity.AccessCodeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shortcuts widget's access-code shortcut, dispatched in the app, opens the access-code search (a Flutter page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShortcutHandlerTest {

    @Test
    public void theAccessCodeShortcutOpensTheAccessCodeSearch() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ShortcutHandler.pendingShortcutId = "enter_access_code";
        ShortcutHandler.dispatchShortcut(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessCodeSearchActivity.class.getName(), started.getComponent().getClassName());
    }
}
