package camera2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The camera page's render thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraRendererTest {

    /** Asked to render again after stopLooper ended the thread, the renderer does not start the ended thread a second time. */
    @Test
    public void aStartAfterTheThreadEndedIsIgnored() throws Exception {
        CameraRenderer renderer = new CameraRenderer(null);
        renderer.startRender();
        renderer.stopLooper();
        renderer.join(5000);

        renderer.startRender();

        assertEquals(Thread.State.TERMINATED, renderer.getState());
    }
}
