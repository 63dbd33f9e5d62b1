package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The search pages' date range sheet: picked days are reported in seconds, the end day included. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class DateIntervalPickerTest {

    private Long start, end;

    private static long seconds(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / 1000;
    }

    @Test
    public void anEndBeforeTheStartSnapsToTheStartAndOkReportsTheWholeDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        DateIntervalPicker picker = new DateIntervalPicker(activity);
        picker.setListener((interval, startSeconds, endSeconds) -> {
            start = startSeconds;
            end = endSeconds;
        });
        picker.show();

        picker.onDateSelected(2026, 3, 9);
        picker.endText.performClick();
        picker.onDateSelected(2026, 3, 1);
        assertEquals("2026-03-09", ((TextView) picker.endText).getText().toString());

        picker.dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals(seconds(2026, 3, 9), (long) start);
        assertEquals(seconds(2026, 3, 10), (long) end);

        picker.dialog.findViewById(R.id.tv_clear).performClick();
        picker.dialog.findViewById(R.id.tv_submit).performClick();
        assertNull(start);
        assertNull(end);
    }
}
