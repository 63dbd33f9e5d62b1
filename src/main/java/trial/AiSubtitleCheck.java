package trial;

/**
 * The server's yes/no flags (util.AiSubtitleCheck) under the name the session list items import:
 * whether a session must be learned first (advance) and whether it is open for trial, both "1"/"0".
 */
public final class AiSubtitleCheck extends util.AiSubtitleCheck {
    private AiSubtitleCheck() {
    }

    public static boolean isAdvance(String advance) {
        return isTrue(advance);
    }

    public static boolean isTrial(String trialStatus) {
        return isTrue(trialStatus);
    }
}
