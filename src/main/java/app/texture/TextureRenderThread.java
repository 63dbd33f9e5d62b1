/*
 * Runs a Looper thread that owns an EGL context and draws camera frames for recording. Callers
 * invoke startRender and then the send methods, which post numbered messages to a RenderHandler
 * built on this thread's looper with this object as its RenderCallback. In pause, the newest
 * SurfaceTexture frame is latched into a GL texture, run through RenderPipeline, handed to the
 * listener's encodeFrame together with the frame timestamp, and then swapped to the surface. When
 * the looper quits, run() clears the handler's queue, releases GL and EGL resources on this
 * thread, and resets started. The listener is held weakly, and surface setup is skipped once it
 * has been collected.
 */
package app.texture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;

import egl.EglCore;
import egl.WindowSurface;

import gl.GlUtil;

import app.record.RecordCallbacks;

import app.render.camera.RenderCallback;
import app.render.camera.RenderHandler;
import app.render.camera.RenderPipeline;

public class TextureRenderThread extends Thread implements RenderCallback {

    private static final String TAG = "TextureRender";

    /**
     * Each use fetches the listener afresh and skips the work if it has been collected.
     */
    public final WeakReference<RecordCallbacks> listenerRef;

    public final RenderPipeline renderer;
    /**
     * Filled by updateTexture from SurfaceTexture.getTransformMatrix and passed to
     * renderer.process.
     */
    public final float[] transformMatrix = new float[16];
    public volatile boolean started;

    /**
     * -1 means no texture exists yet; pause processes nothing until updateTexture creates one.
     */
    public int textureId = -1;
    public WeakReference<SurfaceTexture> surfaceTextureRef;
    /**
     * Tells the next updateTexture call to create a new texture and attach the SurfaceTexture to
     * it.
     */
    public volatile boolean textureUpdated;

    public EglCore eglCore;

    public WindowSurface eglSurface;

    public RenderHandler renderHandler;
    /**
     * Set by run() after Looper.prepare; getLooper waits on this object until the field is
     * non-null.
     */
    public Looper looper;

    public TextureRenderThread(RecordCallbacks listener) {
        super(TAG);
        this.listenerRef = new WeakReference<>(listener);
        renderer = new RenderPipeline();
        started = false;
    }

    // 初始化 WindowsSurface 信息
    @Override
    public void setSurface(Surface surface) {
        RecordCallbacks listener = listenerRef.get();
        Log.d(TAG, "initRender : " + listener);
        if (listener == null) return;
        eglCore = new EglCore(null, 1);
        eglSurface = new WindowSurface(eglCore, surface, false);
        // The EGL context becomes current on the thread that calls this method, and the GL state
        // calls below apply to that context.
        eglSurface.makeCurrent();

        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        renderer.init(listener.getContext());
        // The listener receives the EGL context only after the renderer has been initialized on
        // it.
        listener.bindSharedContext(eglCore.getEglContext());
    }

    // 初始化 WindowsSurface 信息
    @Override
    public void setSurfaceTexture(SurfaceTexture st) {
        RecordCallbacks listener = listenerRef.get();
        Log.d(TAG, "initRender : " + listener);
        if (listener == null) return;
        eglCore = new EglCore(null, 1);
        // Same setup as setSurface, except that the window surface wraps a SurfaceTexture.
        eglSurface = new WindowSurface(eglCore, st);
        eglSurface.makeCurrent();

        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        renderer.init(listener.getContext());
        listener.bindSharedContext(eglCore.getEglContext());
    }

    // 渲染
    @Override
    public void pause() {
        // Nothing is drawn until both a window surface and a bound SurfaceTexture exist.
        if (eglSurface == null || surfaceTextureRef == null) {
            Log.e("CameraPreviewProxy", "return");
            return;
        }

        eglSurface.makeCurrent();
        final long timestamp;
        // This class lock is shared with bindSurfaceTexture, clearTextureRef and release, so the
        // reference cannot be swapped or cleared while a frame is being latched.
        synchronized (TextureRenderThread.class) {
            SurfaceTexture surfaceTexture = surfaceTextureRef.get();
            if (surfaceTexture == null) {
                Log.e("CameraPreviewProxy", "return null");
                return;
            }
            updateTexture(surfaceTexture);
            Log.e("CameraPreviewProxy", "updateSurfaceTexture");
            // Read after updateTexImage, so the timestamp belongs to the frame that was just
            // latched.
            timestamp = surfaceTexture.getTimestamp();
        }

        // 抽取的纹理
        int texture = textureId;
        if (texture == -1) return;

        // 纹理处理
        int newTexture = renderer.process(texture, transformMatrix);

        RecordCallbacks listener = listenerRef.get();
        if (listener != null) {
            listener.encodeFrame(newTexture, timestamp);
        }

        eglSurface.swapBuffers();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        renderer.setViewSize(width, height);
    }

    public void setSurfaceTexture3(SurfaceTexture st) {
        bindSurfaceTexture(st);
    }

    public void quit() {
        synchronized (this) {
            quitLooper();
        }
    }

    public RenderHandler getRenderHandler() {
        // Created lazily on first use; getLooper may block here until run() has published the
        // looper.
        if (renderHandler == null) {
            renderHandler = new RenderHandler(getLooper(), this);
        }
        return renderHandler;
    }

    public final Looper getLooper() {
        // Returns null for a thread that has not started or has already finished; otherwise it
        // blocks until run() stores the looper.
        if (!isAlive()) {
            return null;
        }

        synchronized (this) {
            while (isAlive() && looper == null) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        return looper;
    }

    public void startRender() {
        synchronized (this) {
            // The started flag keeps start() from being called twice, which Thread rejects; run()
            // clears the flag when the loop ends.
            if (!started) {
                start();
                started = true;
            }
        }
    }

    // 保存弱引用，并标记下一帧需要重新绑定纹理
    public final void bindSurfaceTexture(SurfaceTexture st) {
        synchronized (TextureRenderThread.class) {
            // No GL call happens here, so this can run on any thread; the GL work is left to the
            // next updateTexture.
            surfaceTextureRef = new WeakReference<>(st);
            textureUpdated = true;
        }
    }

    public void clearTextureRef() {
        synchronized (TextureRenderThread.class) {
            if (surfaceTextureRef != null) {
                surfaceTextureRef.clear();
            }
        }
    }

    public void sendSizeMessage(int width, int height) {
        RenderHandler renderHandler = getRenderHandler();
        // Width and height travel in the message's arg1 and arg2.
        Message message = renderHandler.obtainMessage(2, width, height);
        renderHandler.sendMessage(message);
    }

    public void sendTexture(SurfaceTexture st) {
        RenderHandler renderHandler = getRenderHandler();
        // The SurfaceTexture travels as the message's obj.
        Message message = renderHandler.obtainMessage(1, st);
        renderHandler.sendMessage(message);
    }

    public void sendDestroy() {
        RenderHandler renderHandler = getRenderHandler();
        Message message = renderHandler.obtainMessage(3);
        renderHandler.sendMessage(message);
    }

    // 安全退出 Looper
    public final boolean quitLooper() {
        Looper looper = getLooper();
        if (looper != null) {
            // quitSafely lets messages that are already due run first; after that, run() continues
            // past Looper.loop().
            looper.quitSafely();
            return true;
        }
        return false;
    }

    public void sendFrameReady() {
        getRenderHandler().sendEmptyMessage(4);
    }

    public void updateSize(int width, int height) {
        renderer.setFrameSize(width, height);
    }

    public final void updateTexture(SurfaceTexture st) {
        // 需要重新绑定时，删除旧纹理并把 SurfaceTexture 绑定到新纹理
        if (textureUpdated) {
            if (textureId != -1) {
                // The old texture is deleted so that each rebinding leaves only one live texture.
                GlUtil.deleteTexture(textureId);
            }
            textureId = GlUtil.createTexture();
            st.attachToGLContext(textureId);
            Log.e("CameraPreviewProxy", "attachToGLContext");
            textureUpdated = false;
        }
        // Latches the newest frame into textureId and refreshes the matrix that maps its texture
        // coordinates.
        st.updateTexImage();
        st.getTransformMatrix(transformMatrix);
    }

    @Override
    public void release() {
        Log.d(TAG, "release");
        if (eglSurface != null) {
            // The context is made current first so the texture and renderer deletes below act on
            // it.
            eglSurface.makeCurrent();
        }

        if (textureId != -1) {
            GlUtil.deleteTexture(textureId);
            textureId = -1;
        }

        renderer.destroy();

        // 清除引用
        synchronized (TextureRenderThread.class) {
            if (surfaceTextureRef != null) {
                surfaceTextureRef.clear();
            }
        }

        // The window surface is released before the EglCore that created it.
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            looper = Looper.myLooper();
            // Wakes getLooper callers that are blocked in wait() for the looper to be set.
            notifyAll();
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);

        Looper.loop();
        // Once the loop returns, the handler's pending tasks run and every queued message is
        // dropped before GL is released on this thread.
        getRenderHandler().runPendingTasks();
        getRenderHandler().removeCallbacksAndMessages(null);

        release();

        // Reset so that startRender treats the thread as no longer running.
        started = false;
        Log.d(TAG, "Thread has delete!");
    }

}
