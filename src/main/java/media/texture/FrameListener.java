/*
 * Callback interface that passes a SurfaceTexture to onFrameAvailable.
 */
package media.texture;

import android.graphics.SurfaceTexture;

public interface FrameListener {

    void onFrameAvailable(SurfaceTexture surfaceTexture);

}
