package practice;

import android.graphics.PointF;

import java.util.List;

/**
 * The key frame a student is asked to match next: its points, as the record screen draws them.
 */
public class KeyFrame {
    public final List<PointF> keyFrame;

    public KeyFrame(List<PointF> keyFrame) {
        this.keyFrame = keyFrame;
    }

    @Override
    public String toString() {
        return "KeyFrame{points=" + (keyFrame == null ? 0 : keyFrame.size()) + '}';
    }
}
