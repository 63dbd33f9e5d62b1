package ixdalix;

import app.vision.FrameProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A camera frame's buffers are OpenCV matrices, which OpenCV's native library makes; a JVM test has none, so the
 * gesture record page's frame buffers are not made (no camera frames come to fill them).
 */
@Implements(FrameProcessor.class)
public class FrameProcessorShadow {
    @Implementation
    protected void __constructor__() {
    }
}
