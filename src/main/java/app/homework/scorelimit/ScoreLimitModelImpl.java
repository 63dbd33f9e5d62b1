/*
 * Holds the score-limit screen state around the HomeworkScoreLimitBean passed in at construction.
 * Lowest-score reads and writes go straight through to that bean, so the caller's object is
 * mutated. Alongside it sit a fixed two-entry option list and the selected option, which is
 * derived from the bean once and afterwards changes only through setCurrentType.
 */
package app.homework.scorelimit;

import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.ArrayList;

import app.counter.Counter;

public class ScoreLimitModelImpl implements ScoreLimitModel {
    public final HomeworkScoreLimitBean scoreLimitBean;
    public final ArrayList scoreTypes;
    public Counter currentType;
    public final boolean presentationCommentary;

    public ScoreLimitModelImpl(
            HomeworkScoreLimitBean scoreLimitBean,
            boolean presentationCommentary
    ) {
        this.scoreLimitBean = scoreLimitBean;
        this.presentationCommentary = presentationCommentary;

        scoreTypes = new ArrayList<>();
        scoreTypes.add(new Counter(0));
        scoreTypes.add(new Counter(1));

        // Option 1 is preselected when the bean already has a positive lowest score, so 60 gives 1
        // and 0 gives 0; a null bean throws NullPointerException here.
        currentType = scoreLimitBean.getLowestScore() > 0 ? new Counter(1) : new Counter(0);
    }

    @Override
    public ArrayList getScoreTypes() {
        return scoreTypes;
    }

    @Override
    public HomeworkScoreLimitBean getScoreLimitBean() {
        return scoreLimitBean;
    }

    @Override
    public int getScoreType() {
        return scoreLimitBean.getScoreType();
    }

    @Override
    public int getLowestScore() {
        return scoreLimitBean.getLowestScore();
    }

    @Override
    public void setLowestScore(int lowestScore) {
        scoreLimitBean.setLowestScore(lowestScore);
    }

    @Override
    public Counter getCurrentType() {
        return currentType;
    }

    @Override
    public void setCurrentType(Counter currentType) {
        this.currentType = currentType;
    }

    @Override
    public boolean isPresentationCommentary() {
        return presentationCommentary;
    }
}
