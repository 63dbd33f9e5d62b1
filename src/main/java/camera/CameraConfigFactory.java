/*
 * Turns a CameraConfig into a CameraParams object. It copies the sizes, bitrate, frame rate,
 * rotation and camera id unchanged. It then sets front and back frame-orientation flag values,
 * worked out from each camera's reported orientation and from whether the activity for the given
 * context is in portrait.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;

import app.dialog3.ActivityResolver;
import app.util.screen.ScreenUtil;

import capture.CameraParams;
import capture.Size2;

public abstract class CameraConfigFactory {

    /**
     * Capture mode 1 and encode mode 2 are fixed, whatever the config holds; the orientation flags
     * come last because they need camera and screen queries.
     */
    public static CameraParams createCameraParams(Context context, CameraConfig cameraConfig) {

        CameraParams params = CameraParams.create();
        params.setCaptureMode(1);
        params.setEncodeMode(2);
        params.setPreviewSize(new Size2(cameraConfig.previewWidth, cameraConfig.previewHeight));
        params.setPictureSize(new Size2(cameraConfig.pictureWidth, cameraConfig.pictureHeight));
        params.setBitrate(cameraConfig.bitrate);
        params.setFrameRate(cameraConfig.frameRate);
        params.setAutoRotate(cameraConfig.autoRotate);
        params.setCameraId(cameraConfig.cameraId);

        // 只有一个摄像头时使用的默认方向
        int frontOrientation = 270;
        // These defaults are kept when fewer than two cameras are reported.
        int backOrientation = 90;

        // One CameraInfo instance is reused, so each orientation is copied out before the next
        // getCameraInfo call overwrites it.
        if (Camera.getNumberOfCameras() >= 2) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            frontOrientation = info.orientation;
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            backOrientation = info.orientation;
        }
        // Portrait or landscape is judged from the activity resolved from the context, not from
        // the camera config.
        final boolean isPortrait = ScreenUtil.isPortrait(ActivityResolver.getActivity(context));
        // 前后摄像头的帧方向标志，前置摄像头始终带上标志位 1
        if (isPortrait) {
            // In portrait the back camera gets 32 only when its orientation is exactly 90,
            // otherwise 128; the front camera is the reverse. For example, front 270 and back 90
            // give a front value of 1|32 = 33 and a back value of 32.
            int backVf = backOrientation != 90 ? 128 : 32;
            int frontVf = frontOrientation == 90 ? 128 : 32;
            params.setFrontFrameOrientation(1 | frontVf);
            params.setBackFrameOrientation(backVf);
        } else {
            // Landscape uses 16 and 64 in the same way. For example, back 90 and front 270 give a
            // back value of 16 and a front value of 16|1 = 17.
            int backVf = backOrientation == 90 ? 16 : 64;
            int frontVf = frontOrientation != 90 ? 16 : 64;
            params.setBackFrameOrientation(backVf);
            params.setFrontFrameOrientation(frontVf | 1);
        }
        return params;
    }

}
