package ixdalix;

import com.melsanor.util.OpenCvUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * OpenCvUtil loads OpenCV's native library when its class loads; a JVM test has no device library,
 * so the load is skipped (the camera's face detection then sees no frames, as with no camera).
 */
@Implements(OpenCvUtil.class)
public class OpenCvShadow {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
