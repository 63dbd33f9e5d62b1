package app.geometry;

/**
 * Receives each frame's face (or pose) detection result, on the main thread.
 */
public interface FaceListener {

    void onResult(TimedFloatArray result);
}
