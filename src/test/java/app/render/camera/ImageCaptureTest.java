package app.render.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import egl.WindowSurface;

/** The snapshot's capture, which draws the camera texture into its image reader's surface. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCaptureTest {

    /** A frame is drawn with the reader's surface bound, then handed on to the reader. */
    @Test
    public void aFrameIsDrawnIntoTheReaderSurface() {
        List<String> calls = new ArrayList<>();
        ImageCapture capture = new ImageCapture(null, bitmap -> { });
        capture.windowSurface = new WindowSurface(capture.eglCore, (Surface) null, false) {
            @Override public void createWindowSurface(Object surface) { }
            @Override public void makeCurrent() { calls.add("bind"); }
            @Override public void unbind() { calls.add("unbind"); }
            @Override public boolean swapBuffers() { calls.add("swap"); return true; }
        };

        capture.drawFrame(1);

        assertEquals(Arrays.asList("bind", "swap"), calls);
    }
}
