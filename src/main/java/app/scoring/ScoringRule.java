package app.scoring;

/**
 * How a multiple-choice question is scored: with partial credit or not, and the partial ratio as
 * "partial score,full score" text (for example "2,5").
 */
public class ScoringRule {
    public boolean usePartialScore;
    public String ratio;
}
