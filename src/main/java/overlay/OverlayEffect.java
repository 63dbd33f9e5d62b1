package overlay;

/**
 * Told the microphone level of the recording as it goes (the record page's volume bar and its
 * silence check). The record pages hand it to the encoder, or null to stop listening.
 */
public interface OverlayEffect {
    void onVolume(int volume);
}
