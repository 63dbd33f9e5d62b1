package app.face.detect;

import android.graphics.RectF;

/**
 * A box that the detection overlay (DrawView) draws: its edges run in a gradient from the box's
 * colour to its dot colour, and its corners get dots in the dot colour.
 */
public class DetectBox extends RectF {
    public int startColor;
    public int endColor;
    public int dotColor;

    public DetectBox(int color, int dotColor, float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
        this.startColor = color;
        this.endColor = dotColor;
        this.dotColor = dotColor;
    }
}
