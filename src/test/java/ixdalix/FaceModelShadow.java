package ixdalix;

import android.content.Context;

import app.face.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The face detector loads its TFLite model (an APK asset) into TFLite's native interpreter; a JVM
 * test has neither, so the detector only takes the model's 320x320 input size and runs no model.
 */
@Implements(FaceDetector.class)
public class FaceModelShadow {
    @RealObject
    private FaceDetector real;

    @Implementation
    protected void initInterpreter(Context context) {
        real.inputWidth = 320;
        real.inputHeight = 320;
    }
}
