package capture;

/**
 * A width and height in pixels (a preview or picture size of the capture settings).
 */
public class Size2 {
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
