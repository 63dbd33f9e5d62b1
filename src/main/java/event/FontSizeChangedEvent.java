package event;

/**
 * Posted after the user picked another font size (FontSizeManager has the new scale), so open
 * screens can lay themselves out again.
 */
public class FontSizeChangedEvent {
}
