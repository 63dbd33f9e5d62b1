package com.melsanor.activity.session.normal.edit.homework.scorelimit.bean;

import java.io.Serializable;

/**
 * The score bounds handed to the lowest-score page (extra "homework_ai_limit_score_setup") and
 * back (extra "homework_ai_limit_score_setup_back"). scoreType: 0 expressive, 1 keywords,
 * 2 gesture practice. A lowest score of 0 or less means no lowest score is set.
 */
public class HomeworkScoreLimitBean implements Serializable {
    private int scoreType;
    private int lowestScore;
    private int fullMarkScore;

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getLowestScore() {
        return lowestScore;
    }

    public void setLowestScore(int lowestScore) {
        this.lowestScore = lowestScore;
    }

    public int getFullMarkScore() {
        return fullMarkScore;
    }

    public void setFullMarkScore(int fullMarkScore) {
        this.fullMarkScore = fullMarkScore;
    }

    @Override
    public String toString() {
        return "HomeworkScoreLimitBean{scoreType=" + scoreType + ", lowestScore=" + lowestScore
                + ", fullMarkScore=" + fullMarkScore + '}';
    }
}
