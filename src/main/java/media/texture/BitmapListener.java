/*
 * Single-method callback interface that hands a Bitmap to its implementer.
 */
package media.texture;

import android.graphics.Bitmap;

public interface BitmapListener {

    void onBitmap(Bitmap bitmap);

}
