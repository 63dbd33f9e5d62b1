package util;

/**
 * The server's yes/no flags, which come as "1"/"0" (or "true"/"false") text or as 1/0 numbers,
 * read as booleans and written back.
 */
public class AiSubtitleCheck {

    protected AiSubtitleCheck() {
    }

    /** "1" and "true" (any case, surrounding spaces ignored) are true; anything else, and null, false. */
    public static boolean isTrue(String flag) {
        if (flag == null) {
            return false;
        }
        String f = flag.trim();
        return "1".equals(f) || "true".equalsIgnoreCase(f);
    }

    public static boolean toBoolean(String flag) {
        return isTrue(flag);
    }

    public static boolean fromBinStr(String flag) {
        return isTrue(flag);
    }

    public static boolean isAiSubtitleOpened(String flag) {
        return isTrue(flag);
    }

    public static boolean fromBin(int flag) {
        return flag == 1;
    }

    public static boolean isEnabled(int flag) {
        return flag == 1;
    }

    public static int toBin(boolean value) {
        return value ? 1 : 0;
    }

    public static String toBinStr(boolean value) {
        return value ? "1" : "0";
    }

    public static String fromBoolean(boolean value) {
        return toBinStr(value);
    }

    public static boolean toBoolean(int flag) {
        return flag == 1;
    }

    public static boolean fromFlagString(String flag) {
        return isTrue(flag);
    }

    public static String toFlagString(boolean value) {
        return toBinStr(value);
    }

    public static boolean fromFlagInt(int flag) {
        return fromBin(flag);
    }

    public static int toFlagInt(boolean value) {
        return toBin(value);
    }

    public static int toFlag(boolean value) {
        return toBin(value);
    }

    /** A status flag that is set (1). */
    public static boolean isValid(int flag) {
        return flag == 1;
    }

    /** A text that is there: not null and not blank. */
    public static boolean check(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
