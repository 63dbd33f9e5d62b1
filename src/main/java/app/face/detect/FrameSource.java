/*
 * Supplies a frame as an OpenCV Mat to frame callbacks.
 */
package app.face.detect;

import org.opencv.core.Mat;

public interface FrameSource {
    Mat getMat();
}
