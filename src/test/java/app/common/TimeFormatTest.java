package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeFormatTest {

    @Test
    public void formatsDurations() {
        assertEquals("01:02:05", TimeFormat.formatDurationHms(3725));
        assertEquals("00:00:00", TimeFormat.formatDurationHms(-3));
        assertEquals("00:33:23", TimeFormat.formatClockDuration(2003));
        assertEquals("62:05", TimeFormat.formatMinutesSeconds(3_725_000L));
        assertEquals("07", TimeFormat.padTwoDigits(7));
        assertEquals("-5", TimeFormat.padTwoDigits(-5));
    }

    @Test
    public void parsesMinuteOrDateOnlyAndKeepsBadInput() {
        Date withTime = TimeFormat.parseDateTime("2024-03-05 10:20");
        Calendar c = Calendar.getInstance();
        c.setTime(withTime);
        assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(20, c.get(Calendar.MINUTE));
        c.setTime(TimeFormat.parseDateTime("2024-03-05"));
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        assertNull(TimeFormat.parseDateTime("05/03/2024"));
        assertEquals("not a date", TimeFormat.toUnixTimestamp("not a date"));
    }
}
