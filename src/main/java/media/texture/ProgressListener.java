/*
 * Single-method callback interface that reports progress as a float.
 */
package media.texture;

public interface ProgressListener {

    void onProgress(float progress);

}
