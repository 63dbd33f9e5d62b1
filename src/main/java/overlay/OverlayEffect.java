package overlay;

/**
 * An overlay that the encoder draws over each recorded frame (a watermark or a caption). The
 * record pages only hand it to the encoder, or null to record without one.
 */
public interface OverlayEffect {
}
