package egl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * An EGL window surface over a Surface (a view's, an encoder's or an ImageReader's) or a
 * SurfaceTexture. With releaseSurface set, release also releases the Surface.
 */
public class WindowSurface extends EglSurface {

    private Surface surface;
    private final boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
        this.releaseSurface = false;
    }

    public void release() {
        releaseEglSurface();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
