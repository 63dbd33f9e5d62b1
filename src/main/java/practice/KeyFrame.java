package practice;

import android.graphics.PointF;

import java.util.List;

/**
 * The key frame a student is asked to match next: its points, as the record screen draws them, and
 * how far through the gesture it is (progress key frames matched of total).
 */
public class KeyFrame {
    public final List<PointF> keyFrame;
    public final int progress;
    public final int total;

    public KeyFrame(List<PointF> keyFrame, int progress, int total) {
        this.keyFrame = keyFrame;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public String toString() {
        return "KeyFrame{points=" + (keyFrame == null ? 0 : keyFrame.size()) + ", progress=" + progress + "/" + total + '}';
    }
}
