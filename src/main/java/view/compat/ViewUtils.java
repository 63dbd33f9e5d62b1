package view.compat;

/**
 * Static-only holder; abstract so it cannot be instantiated directly.
 */
public abstract class ViewUtils {

    // Intentionally does nothing.
    public static void init() {
    }

}
