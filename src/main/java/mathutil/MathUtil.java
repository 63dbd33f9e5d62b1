package mathutil;

/**
 * Small numeric helpers with Kotlin's coerce/round semantics, callable from Kotlin and Java alike.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /** value, but no more than max. */
    public static int atMost(int value, int max) {
        return Math.min(value, max);
    }

    /** Rounds half away from zero, as Kotlin's Double.roundToLong. */
    public static long roundToLong(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return value < 0 ? -Math.round(-value) : Math.round(value);
    }
}
