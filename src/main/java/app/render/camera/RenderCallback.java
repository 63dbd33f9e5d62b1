/*
 * Receives the lifecycle and surface events that RenderHandler decodes from messages and forwards
 * on its looper.
 */
package app.render.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface RenderCallback {

    void pause();

    void onSizeChanged(int width, int height);

    void release();

    void setSurface(Surface surface);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);
}
