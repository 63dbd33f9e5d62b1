package practice;

/**
 * How close one sample of a student's pose came to the current key frame: its score against the
 * score the key frame needs.
 */
public class PracticeScore {
    public final float score;
    public final float threshold;

    public PracticeScore(float score, float threshold) {
        this.score = score;
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        return "PracticeScore{score=" + score + ", threshold=" + threshold + '}';
    }
}
