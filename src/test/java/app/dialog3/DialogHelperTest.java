package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    @Test
    public void theDialogShowsItsTextsAndThePositiveButtonRunsItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        DialogHelper.showWithListeners(activity, "Leave course?", "Your progress is kept.", "", "Leave",
                null, d -> events.add("dismissed"), null, (d, which) -> events.add("positive"));

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave course?", dialog.getTitleView().getText().toString());
        assertEquals("Your progress is kept.", dialog.getContentView().getText().toString());
        // an empty negative text hides that button
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("positive", events.get(0));
        assertTrue(events.contains("dismissed"));
    }

    @Test
    public void theNegativeButtonRunsTheDismissListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        DialogHelper.showWithListeners(activity, "Leave course?", null, "Stay", "Leave",
                null, d -> events.add("dismissed"), (d, which) -> events.add("negative"), null);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("negative", "dismissed"), events);
    }
}
