package status;

/**
 * The server's yes/no flags (util.AiSubtitleCheck) under the name the joined-courses list imports:
 * whether the user is enrolled and whether the course is open for trial, both 1/0 numbers.
 */
public final class AiSubtitleCheck extends util.AiSubtitleCheck {
    private AiSubtitleCheck() {
    }

    public static boolean checkEnrollStatus(int userEnrolled) {
        return userEnrolled == 1;
    }

    public static boolean checkTrialStatus(int trialStatus) {
        return trialStatus == 1;
    }
}
