package app.score2;

import hb.PercentResult;

/**
 * The answer to an uploaded AI score: the rank of the score among the element's submissions.
 */
public class ScorePercentResult extends PercentResult {
}
