package ixdalix;

import android.content.Context;
import android.graphics.Bitmap;

import app.face.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the face detector's model: its TFLite model (an APK asset the tree lacks) in TFLite's native
 * interpreter, which a JVM test has neither of. The detector takes the model's 320x320 input size, and a frame
 * that has pixels is answered with one frontal face in its middle (one detection of the model's 56 values: its
 * box, two open eyes level at 0.4 of its height, its face score above the background's and the hand's); the
 * other rows of the output and a frame without pixels hold no face.
 */
@Implements(FaceDetector.class)
public class FaceModelShadow {
    private static final int STRIDE = 56;
    private static final int ROWS = 6;

    @RealObject
    private FaceDetector real;

    @Implementation
    protected void initInterpreter(Context context) {
        real.inputWidth = 320;
        real.inputHeight = 320;
    }

    @Implementation
    protected float[] inferFace(Bitmap cropBitmap, int cropSize) {
        float[] out = new float[ROWS * STRIDE];
        int[] pixels = new int[cropBitmap.getWidth() * cropBitmap.getHeight()];
        cropBitmap.getPixels(pixels, 0, cropBitmap.getWidth(), 0, 0, cropBitmap.getWidth(), cropBitmap.getHeight());
        boolean hasPixels = false;
        for (int p : pixels) {
            hasPixels |= p != 0;
        }
        if (!hasPixels) {
            return out;
        }
        float left = 0.3f, top = 0.25f, right = 0.7f, bottom = 0.75f;
        out[0] = left;
        out[1] = top;
        out[2] = right;
        out[3] = bottom;
        float eyeY = top + (bottom - top) * 0.4f;
        eye(out, 4, left + (right - left) * 0.3f, eyeY);
        eye(out, 14, left + (right - left) * 0.7f, eyeY);
        out[53] = 0.02f;
        out[54] = 0.96f;
        out[55] = 0.02f;
        return out;
    }

    /** An open eye's five points (x, y) from index at: its top, bottom, outer corners and centre. */
    private static void eye(float[] out, int at, float x, float y) {
        float[] points = {x, y - 0.02f, x, y + 0.02f, x - 0.04f, y, x + 0.04f, y, x, y};
        System.arraycopy(points, 0, out, at, points.length);
    }
}
