package app.face;

import java.util.Random;

/**
 * Sample scores for the AI report preview (AiReportPreviewActivity): the teacher sees what a
 * student's report looks like before any video is scored, so each enabled aspect gets a made-up
 * score on the homework's full-mark scale.
 */
public final class ScoreCalculator {

    private static final Random RANDOM = new Random();

    private ScoreCalculator() {
    }

    /**
     * A random whole score from 60% of the full mark up to the full mark, as the report reads it
     * (a number string). A full mark of 0 or less gives "0".
     */
    public static String generateScore(int fullMarkScore) {
        if (fullMarkScore <= 0) {
            return "0";
        }
        int lowest = (int) Math.ceil(fullMarkScore * 0.6);
        return String.valueOf(lowest + RANDOM.nextInt(fullMarkScore - lowest + 1));
    }
}
