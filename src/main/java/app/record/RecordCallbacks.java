/*
 * Hooks handed to the render thread: share an EGL context, encode a texture frame, supply a
 * Context.
 */
package app.record;

import android.content.Context;
import android.opengl.EGLContext;

public interface RecordCallbacks {

    void bindSharedContext(EGLContext eglContext);

    void encodeFrame(int textureId, long timestamp);

    Context getContext();
}
