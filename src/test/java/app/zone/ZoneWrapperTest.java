package app.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.library.base.XApplication;
import com.melsanor.support.ui.media.volume.VolumeShowContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import interaction.InteractionProvider;

/** The AI practice page's volume and PPT preview zones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ZoneWrapperTest {

    /** A provider without a volume status: its screen status is applied, nothing throws. */
    @Test
    public void aProviderWithoutVolumeStatusIsApplied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolumeWrapper wrapper = new VolumeWrapper(activity, new RelativeLayout(activity)) {
            @Override
            public void reset() {
            }
        };
        wrapper.volumeView = new VolumeShowContainer(activity);
        wrapper.volumeView.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
        InteractionProvider provider = new InteractionProvider(null);
        provider.volumeStatus = null;
        provider.screenStatus.setFullScreen(true);

        wrapper.applyStatus(provider);
    }

    /** Each reset leaves one preview in the container: the new one. */
    @Test
    public void aSecondResetReplacesThePreview() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        PptPreviewWrapper wrapper = new PptPreviewWrapper(container, activity, null);

        wrapper.reset();
        wrapper.reset();
        assertEquals(1, container.getChildCount());
        assertSame(wrapper.pptView, container.getChildAt(0));
    }
}
