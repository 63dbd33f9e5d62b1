package app.util;

/**
 * Server flags sent as 1/0 numbers.
 */
public final class IntBoolUtil {

    private IntBoolUtil() {
    }

    public static boolean toBoolean(int flag) {
        return flag == 1;
    }
}
