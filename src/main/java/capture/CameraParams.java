package capture;

/**
 * The capture settings a recording starts with (CameraConfigFactory builds them from a
 * CameraConfig): capture and encode modes, preview and picture sizes, bitrate, frame rate,
 * auto-rotation, the camera and the frame-orientation flags of the front and back cameras.
 */
public class CameraParams {
    public int captureMode;
    public int encodeMode;
    public Size2 previewSize;
    public Size2 pictureSize;
    public int bitrate;
    public int frameRate;
    public int autoRotate;
    public int cameraId;
    public int frontFrameOrientation;
    public int backFrameOrientation;

    public static CameraParams create() {
        return new CameraParams();
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    public void setEncodeMode(int encodeMode) {
        this.encodeMode = encodeMode;
    }

    public void setPreviewSize(Size2 previewSize) {
        this.previewSize = previewSize;
    }

    public void setPictureSize(Size2 pictureSize) {
        this.pictureSize = pictureSize;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setAutoRotate(int autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setFrontFrameOrientation(int frontFrameOrientation) {
        this.frontFrameOrientation = frontFrameOrientation;
    }

    public void setBackFrameOrientation(int backFrameOrientation) {
        this.backFrameOrientation = backFrameOrientation;
    }
}
