package app.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;

import app.remind.RemindConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How often an update dialog comes back for the same version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class UpdateRemindPolicyTest {

    private static RemindConfig config(int count, int frequency) {
        RemindConfig config = RemindConfig.create();
        config.remindCount = count;
        config.remindFrequency = frequency;
        return config;
    }

    @Test
    public void aNewVersionIsShownThenTheCountCapsIt() {
        RemindConfig once = config(1, 0);
        assertTrue(UpdateRemindPolicy.shouldShowUpdate(200, once));
        assertTrue(UpdateRemindPolicy.shouldShowUpdate(200, once));
        assertFalse(UpdateRemindPolicy.shouldShowUpdate(200, once));
        assertTrue(UpdateRemindPolicy.shouldShowUpdate(201, once));
    }

    @Test
    public void theFrequencyKeepsAGapBetweenPrompts() {
        assertTrue(UpdateRemindPolicy.shouldShowUpdate(300, config(0, 1)));
        assertFalse(UpdateRemindPolicy.shouldShowUpdate(300, config(0, 1)));
        assertFalse(UpdateRemindPolicy.shouldShowUpdate(300, config(0, -2)));
        assertTrue(UpdateRemindPolicy.shouldShowUpdate(300, config(0, 0)));
    }
}
