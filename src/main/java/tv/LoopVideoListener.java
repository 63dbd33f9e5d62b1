package tv;

/** Told when a looping video starts its next round (with the player view's tag) and when it is sought. */
public interface LoopVideoListener {
    void onLoop(Object tag);

    void onSeek();
}
