package app.captcha;

/**
 * The server's yes/no flags (util.AiSubtitleCheck) under the name the message, course and
 * sales-enablement files import, with the readings they call: isAi and isUpdate read a "1"/"0"
 * text flag, isSyncEnabled a 1/0 number, and isEnabled(boolean) writes a boolean back as the 1/0
 * the Flutter pages read.
 */
public final class AiSubtitleCheck extends util.AiSubtitleCheck {

    private AiSubtitleCheck() {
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
}
