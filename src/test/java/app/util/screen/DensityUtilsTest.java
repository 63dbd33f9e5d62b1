package app.util.screen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class DensityUtilsTest {

    @Test
    public void convertsAtTheDisplayDensityAndRounds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2f, DensityUtils.getDensity(context), 0f);
        assertEquals(32, DensityUtils.dpToPx(context, 16f));
        assertEquals(3, DensityUtils.dpToPx(context, 1.4f));
        assertEquals(32, DensityUtils.spToPx(context, 16f));
        assertEquals(8, DensityUtils.pxToDp(context, 15f));
    }
}
