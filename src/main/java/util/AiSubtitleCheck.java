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

    /** The message is about an AI-scored homework. */
    public static boolean isAi(String flag) {
        return isTrue(flag);
    }

    /** The task was assigned again rather than for the first time. */
    public static boolean isUpdate(String flag) {
        return isTrue(flag);
    }

    public static boolean isSyncEnabled(int flag) {
        return flag == 1;
    }

    public static int isEnabled(boolean value) {
        return toBin(value);
    }

    public static boolean checkEnrollStatus(int userEnrolled) {
        return userEnrolled == 1;
    }

    public static boolean checkTrialStatus(int trialStatus) {
        return trialStatus == 1;
    }

    public static boolean isEnabledFlag(String flag) {
        return isTrue(flag);
    }

    public static boolean isEnabledFlag(int flag) {
        return flag == 1;
    }

    public static boolean isEnrollOpen(String status) {
        return "1".equals(status);
    }

    public static boolean isAdvance(String advance) {
        return isTrue(advance);
    }

    public static boolean isTrial(String trialStatus) {
        return isTrue(trialStatus);
    }

    public static boolean isTrue(int flag) {
        return flag == 1;
    }

    public static boolean isNotTrue(int flag) {
        return !isTrue(flag);
    }

    /** The close status for a course whose messages are closed (true) or open. */
    public static String toStatus(boolean closed) {
        return toBinStr(closed);
    }

    /** The close status after the messages were switched on (open true) or off. */
    public static String convertStatus(boolean open) {
        return toBinStr(!open);
    }

    /** A required flag as "1"/"0": "1" (or "true") stays "1", anything else, and null, is "0". */
    public static String isRequired(String flag) {
        return toBinStr(isTrue(flag));
    }

    /** A course's is_repetitive_mode: 1 is the repeating (re-learn) mode. */
    public static boolean isRepeatMode(int flag) {
        return flag == 1;
    }

    /** An element's is_require flag ("1" required) as the element editors keep it. */
    public static boolean parseRequire(String flag) {
        return isTrue(flag);
    }

    /** An enrolment's status: "1" (or "true") is open. */
    public static boolean isOpen(String flag) {
        return isTrue(flag);
    }

    /** A flag as an int: 1 is allowed. */
    public static boolean isAllowed(int flag) {
        return flag == 1;
    }
}
