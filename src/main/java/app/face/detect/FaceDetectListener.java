/*
 * Receives surface sizes, per-frame face and hand result lists, and a recognized signal.
 */
package app.face.detect;

import java.util.List;

public interface FaceDetectListener {
    void onSizeChanged(int width, int height);

    void onFacesDetected(List faces, List hands);

    void onRecognized();
}
