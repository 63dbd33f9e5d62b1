package app.util.math;

/**
 * 数学计算工具类
 *
 */
public abstract class MathUtils {

    public static int min(int value, int limit) {
        return Math.min(value, limit);
    }

    /**
     * Adds one before capping: (3, 5) gives 4 and (5, 5) gives 5, while Integer.MAX_VALUE
     * overflows to a negative value.
     */
    public static int minAfterIncrement(int value, int limit) {
        return Math.min(value + 1, limit);
    }
}
