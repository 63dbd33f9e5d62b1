package app.camera;

import android.opengl.EGLContext;

/**
 * Adds the GL-side hooks an engine must implement: shared EGL context binding and per-frame
 * texture delivery.
 */
public abstract class BaseCameraBusinessEngine extends ProxyBase {

    public BaseCameraBusinessEngine(Object context) {
        super(context);
    }

    /**
     * 使用共享上下文
     *
     * @param context 共享上下文
     */
    public abstract void onBindSharedContext(EGLContext context);

    /**
     * 每一帧的渲染回调在这里就可以多了一些视频编码操作。
     *
     * @param textureId         纹理
     * @param cameraTimeStampNs 相机时长
     */
    public abstract void onVideoFrame(int textureId, long cameraTimeStampNs);

}
