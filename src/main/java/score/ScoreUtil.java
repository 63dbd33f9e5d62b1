package score;

import com.library.util.NumberUtil;

/** Scores shown as stars. */
public final class ScoreUtil {

    private ScoreUtil() {
    }

    /**
     * The stars (of five) for score on the full mark fullScore; a missing or non-positive full mark
     * is 100, as the AI scores are measured on (HomeworkAiScore). E.g. 80 of 100 gives 4 stars.
     */
    public static float toRating(float score, String fullScore) {
        float full = NumberUtil.parseFloat(fullScore);
        if (full <= 0) {
            full = 100;
        }
        return Math.max(0, Math.min(5, score * 5 / full));
    }
}
