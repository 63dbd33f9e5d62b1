package u4;

/**
 * The server's yes/no flags (util.AiSubtitleCheck) under the name the course list and notice
 * files import, with the readings they call: a 1/0 number flag, and a course's message switch
 * kept as its close status ("1" closed, "0" open).
 */
public final class AiSubtitleCheck extends util.AiSubtitleCheck {
    private AiSubtitleCheck() {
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
}
