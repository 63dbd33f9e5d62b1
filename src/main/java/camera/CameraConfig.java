/*
 * Mutable camera capture settings: the front camera by default, a 1280x720 preview, 640x360
 * pictures, a bitrate of 614400 and 20 frames per second.
 */
package camera;

import android.hardware.Camera;

public class CameraConfig {

    public static int portraitWidth = 540;
    public static int portraitHeight = 960;

    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;//默认前置
    public int previewWidth = 1280;
    public int previewHeight = 720;
    public int pictureWidth = 640;
    public int pictureHeight = 360;
    public int bitrate = 600 * 1024;
    public int frameRate = 20;
    public boolean mirror;
    public int autoRotate = 1;
}
