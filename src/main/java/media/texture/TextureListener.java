package media.texture;

import android.graphics.SurfaceTexture;

/**
 * Callback interface that passes a SurfaceTexture to onTextureUpdated.
 */
public interface TextureListener {

    void onTextureUpdated(SurfaceTexture surfaceTexture);

}
