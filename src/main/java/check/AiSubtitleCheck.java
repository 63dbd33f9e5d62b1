package check;

/**
 * The server's yes/no flags (util.AiSubtitleCheck) under the name the course info and session
 * menu files import: a flag given as "1"/"0" text or 1/0 number, and whether enrollment is open
 * (status "1").
 */
public final class AiSubtitleCheck extends util.AiSubtitleCheck {
    private AiSubtitleCheck() {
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
}
