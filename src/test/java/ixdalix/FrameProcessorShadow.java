package ixdalix;

import app.vision.FrameProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The gesture record page's frame buffers are not made: no camera frames come to fill them, and gesture practice
 * is left out (README, "Left out").
 */
@Implements(FrameProcessor.class)
public class FrameProcessorShadow {
    @Implementation
    protected void __constructor__() {
    }
}
