/*
 * Runs camera preview rendering on its own Looper thread. run() publishes the looper, and other
 * threads reach the thread through a lazily built RenderHandler by posting numbered messages. Per
 * frame, the thread latches the camera SurfaceTexture into a GL texture, runs it through
 * RenderPipeline, passes the result and timestamp to the engine, swaps buffers, optionally draws a
 * snapshot and reports FPS. The texture reference and its rebind flag are shared under the
 * CameraRenderer.class lock, and the looper under this object's monitor. Call startRender before
 * any send method; when the loop quits, run() releases all GL resources.
 */
package camera2;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.melsanor.support.camera.camerax.CameraConfig;

import java.lang.ref.WeakReference;

import egl.EglCore;
import egl.WindowSurface;
import app.camera.BaseCameraBusinessEngine;
import media.texture.BitmapListener;
import app.render.camera.FpsCounter;
import app.render.camera.ImageCapture;
import app.render.camera.RenderCallback;
import app.render.camera.RenderHandler;
import app.render.camera.RenderPipeline;

public class CameraRenderer extends Thread implements RenderCallback {

    /**
     * Held weakly so the renderer does not keep the engine reachable; uses re-read get() and skip
     * the call when it returns null.
     */
    public final WeakReference<BaseCameraBusinessEngine> rendererRef;
    /**
     * Published by run() under this object's monitor; waitForLooper blocks on that monitor until
     * it is set.
     */
    public Looper looper;

    //相机配置信息消息
    public final CameraConfig cameraManager;

    public final FpsCounter fpsCounter;

    /**
     * egl管理类
     */
    public EglCore eglCore;
    public WindowSurface windowSurface;
    /**
     * Built lazily by getHandler and reused by every send method.
     */
    public RenderHandler handler;

    /**
     * 滤镜
     */
    public final RenderPipeline pipeline;
    /**
     * Guards the one-shot snapshot check and the lazy creation of imageCapture in pause().
     */
    public final Object textureLock = new Object();
    public volatile boolean running;
    /**
     * Created on the first snapshot request and kept until release().
     */
    public ImageCapture imageCapture;

    /**
     * Weak reference to the camera SurfaceTexture, replaced and cleared under the
     * CameraRenderer.class lock so pause() sees it together with surfaceReady.
     */
    public WeakReference textureRef;
    /**
     * 是否需要把新的surfaceTexture绑定到GL上下文
     */
    public volatile boolean surfaceReady;


    /**
     * The engine argument is kept only through rendererRef, while the cameraManager field holds
     * the CameraConfig singleton; the thread is started later by startRender.
     */
    public CameraRenderer(BaseCameraBusinessEngine cameraManager) {
        super("CameraRenderer");
        rendererRef = new WeakReference<>(cameraManager);
        this.cameraManager = CameraConfig.getInstance();
        this.pipeline = new RenderPipeline();
        fpsCounter = new FpsCounter();
        running = false;
    }

    /**
     * 4x4 texture transform refilled by getTransformMatrix each frame and passed to the pipeline
     * with the texture id.
     */
    public final float[] transformMatrix = new float[16];

    /**
     * 纹理id
     */
    public int textureId = -1;

    /**
     * Read once in run(), so a change after that point is ignored.
     */
    public int threadPriority = android.os.Process.THREAD_PRIORITY_DISPLAY;




    /**
     * 更新纹理并读取纹理矩阵
     */
    private void updateTexture(SurfaceTexture texture) {
        // surfaceReady is raised for each new SurfaceTexture: any old GL texture is deleted and a
        // fresh one attached once, then the flag is cleared so later frames only latch images. The
        // caller holds the CameraRenderer.class lock.
        if (surfaceReady){
            if (textureId != -1)gl.GlUtil.deleteTexture(textureId);
            textureId = gl.GlUtil.createTexture(); //创建纹理id
            texture.attachToGLContext(textureId);
            Log.e("CameraPreviewProxy","attachToGLContext");
            surfaceReady = false;
        }
        texture.updateTexImage(); //采用最新画面更新到纹理上
        texture.getTransformMatrix(transformMatrix);
    }

    /**
     * Returns null at once if the thread has not started or has ended; otherwise waits on this
     * monitor until run() stores the looper, ignoring interrupts and re-checking after each
     * wakeup.
     */
    private Looper waitForLooper() {
        if (!isAlive()){
            return null;
        }else {
            synchronized(this){
                while (isAlive() && looper == null) {
                    try {
                        wait();
                    } catch (final InterruptedException e) {
                        // ignored
                    }
                }
            }
            return looper;
        }
    }


    /**
     * Must run on the render thread, since makeCurrent binds the new EGL context to the calling
     * thread and the pipeline is initialised against it.
     */
    @Override
    public void setSurface(Surface surface) {
        if (rendererRef==null||rendererRef.get()==null){
            return;
        }
        Log.d("CameraRenderer", "initRender: ");
        eglCore = new EglCore(null, 1); // EGL
        windowSurface = new WindowSurface(eglCore, surface, false);
        windowSurface.makeCurrent(); // 将surface与 EGL的 上下文绑定
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        //滤镜初始化
        pipeline.init(rendererRef.get().getAppContext());
        // Re-reads the weak reference, since the engine may have been collected after the first
        // check.
        if (rendererRef.get()!=null){
            rendererRef.get().onBindSharedContext(eglCore.getEglContext());
        }
    }


    /**
     * Same setup as setSurface, but the window surface targets a SurfaceTexture.
     */
    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (rendererRef==null||rendererRef.get()==null){
            return;
        }
        Log.d("CameraRenderer", "initRender: ");
        eglCore = new EglCore(null, 1); // EGL
        windowSurface = new WindowSurface(eglCore, surfaceTexture); //创建窗口层
        windowSurface.makeCurrent(); // 将surface与 EGL的 上下文绑定
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        //滤镜初始化
        pipeline.init(rendererRef.get().getAppContext());
        if (rendererRef.get()!=null){
            rendererRef.get().onBindSharedContext(eglCore.getEglContext());
        }

    }

    /**
     * 保存surfaceTexture并标记需要重新绑定纹理
     */
    private void setSurfaceTexture2(SurfaceTexture texture){
        // The lock is the class object, so it is shared by every instance and by pause,
        // clearTexture and release.
        synchronized (CameraRenderer.class){
            textureRef = new WeakReference(texture);
            surfaceReady = true;
        }
    }

    /**
     * 渲染逻辑
     */
    @Override
    public void pause() {
        // Nothing to draw until a window surface and a camera SurfaceTexture exist; the reference
        // is read again under the lock below.
        if (windowSurface == null || textureRef == null || textureRef.get() == null) {
            Log.e("CameraPreviewProxy","return");
            return;
        }
        // Made current first so attachToGLContext and updateTexImage use this renderer's context.
        windowSurface.makeCurrent();
        long timestamp = 0;
        // Keeps setSurfaceTexture2 from swapping the texture or the rebind flag while it is
        // attached and latched.
        synchronized (CameraRenderer.class) {
            SurfaceTexture texture = (SurfaceTexture) textureRef.get();
            if (texture == null) {
                Log.e("CameraPreviewProxy","return null");
                return;
            }
            updateTexture((SurfaceTexture) texture); // 更新纹理数据 attachToGLContext只在设置新的surfaceTexture后执行一次
            Log.e("CameraPreviewProxy","updateSurfaceTexture");
            timestamp = texture.getTimestamp();
        }
        // Still -1 when no texture has been created or after release() deleted it.
        if (this.textureId==-1){
            return;
        }
        // The engine and the snapshot both receive the pipeline's output texture, not the raw
        // camera texture.
        int  texId = pipeline.process(textureId, transformMatrix);
        if (rendererRef.get()!=null){
            rendererRef.get().onVideoFrame(texId,timestamp);
        }
        windowSurface.swapBuffers(); // 必须调用 否则预览画面显示不出来
        synchronized (textureLock) {
            // snapshotEnabled on the shared CameraConfig is cleared after one frame is drawn, so
            // each request draws exactly one frame into imageCapture.
            if (cameraManager.snapshotEnabled) {
                if (imageCapture == null) {
                    // The capture shares this EGL context and is sized from the pipeline's frame
                    // size at the first request.
                    imageCapture = new ImageCapture(eglCore.getEglContext(), bitmap -> onBitmapCaptured(bitmap));
                    imageCapture.setup(pipeline.getFrameWidth(), pipeline.getFrameHeight());
                }
                if (imageCapture != null) {
                    imageCapture.drawFrame(texId);
                }
                cameraManager.snapshotEnabled = false;
            }
        }
        dispatchFps();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        pipeline.setViewSize(width, height);
    }

    public void setTexture(SurfaceTexture surfaceTexture){
        setSurfaceTexture2(surfaceTexture);
    }

    /**
     * 计算屏幕fps
     */
    public final void dispatchFps() {
        // Frames are counted only while a session callback is registered.
        if (cameraManager.sessionCallback!=null){
            fpsCounter.tick(); // 渲染帧时统计
            cameraManager.sessionCallback.onProgress(fpsCounter.getFps());
        }
    }

    public void stopLooper() {
        synchronized (this){
            quitLooper();
        }
    }

    /**
     * Not synchronized; the first call blocks until run() publishes the looper, and before
     * startRender waitForLooper returns null at once.
     */
    public RenderHandler getHandler() {
        if (handler == null) {
            handler = new RenderHandler(waitForLooper(), this);
        }
        return handler;
    }

    public void startRender(){
        synchronized(this){
            // Only a thread never started is started: a second start(), even after run ended,
            // is rejected by Thread with IllegalThreadStateException.
            if (getState() == State.NEW){
                start();
                running = true;
            }
        }
    }

    /**
     * Called from the capture callback set up in pause(); the listener is read once so a
     * concurrent change cannot fall between the check and the call.
     */
    public final void onBitmapCaptured(Bitmap bmp) {
        BitmapListener listener = cameraManager.listener;
        if (listener != null) {
            listener.onBitmap(bmp);
        }
    }

    /**
     * quitSafely ends the loop after messages already due are handled; returns false when no
     * looper could be obtained.
     */
    private boolean quitLooper() {
        final Looper looper = waitForLooper();
        boolean result = looper != null;
        if (looper != null) {
            looper.quitSafely();
        }
        return result;
    }

    /**
     * Only drops the weak reference, so the next pause() returns early; the GL texture remains
     * until release() or a new SurfaceTexture.
     */
    public void clearTexture(){
        synchronized (CameraRenderer.class){
            if (textureRef != null){
                textureRef.clear();
            }
        }
    }

    /**
     * 向渲染线程发送尺寸消息
     */
    public void sendSize(int width, int height){
        RenderHandler m = getHandler();
        // Message 2 with width and height as arg1 and arg2.
        m.sendMessage(m.obtainMessage(2,width,height));
    }

    public void sendTexture(SurfaceTexture surfaceTexture){
        RenderHandler m = getHandler();
        // Message 1 with the SurfaceTexture as obj.
        m.sendMessage(m.obtainMessage(1,surfaceTexture));
    }

    public void sendRelease(){
        RenderHandler m = getHandler();
        m.sendMessage(m.obtainMessage(3));
    }

    @Override
    public void release(){
        Log.d("CameraRenderer", "release: ");
        if (imageCapture != null) {
            imageCapture.release();
            imageCapture = null;
        }

        if (windowSurface != null) {
            windowSurface.makeCurrent();
        }

        if (textureId != -1){
            gl.GlUtil.deleteTexture(textureId);
            textureId = -1;
        }
        pipeline.destroy();
        synchronized (CameraRenderer.class){
            if (textureRef != null){
                textureRef.clear();
            }
        }
        if (windowSurface != null){
            windowSurface.release();
            windowSurface = null;
        }
        if (eglCore != null){
            eglCore.release();
            eglCore = null;
        }
    }

    @Override
    public void run() {
        // Prepared before publishing so waitForLooper never hands out a null looper while the
        // thread is alive.
        Looper.prepare(); // 创建消息队列
        synchronized (this){
            looper = Looper.myLooper();
            // Wakes every thread blocked in waitForLooper.
            notifyAll();
        }
        android.os.Process.setThreadPriority(threadPriority);
        // Blocks handling messages until quitSafely; the cleanup below then runs on this thread.
        Looper.loop();
        getHandler().runPendingTasks();
        getHandler().removeCallbacksAndMessages(null);
        release();
        running = false;
        Log.d("CameraRenderer", "Thread has delete!");
    }

    public void sendFrameUpdate(){
        RenderHandler m = getHandler();
        m.sendEmptyMessage(4);
    }

    /**
     * Calls the pipeline directly rather than through the handler; an existing capture is resized,
     * and one created later takes the pipeline's frame size.
     */
    public void setFilterSize(int width,int height){
        pipeline.setFrameSize(width, height);
        if (imageCapture != null){
            imageCapture.setup(width,height);
        }

    }
}
