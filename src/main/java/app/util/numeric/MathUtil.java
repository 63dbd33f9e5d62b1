package app.util.numeric;

/**
 * Clamping of ints.
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static int coerceAtLeast(int minimum, int value) {
        return Math.max(minimum, value);
    }

    public static int coerceAtMost(int value, int maximum) {
        return Math.min(value, maximum);
    }
}
