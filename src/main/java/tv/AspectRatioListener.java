package tv;

/** Told the video's width/height ratio when the player learns the video size. */
public interface AspectRatioListener {
    void onAspectRatioChanged(float aspectRatio);
}
