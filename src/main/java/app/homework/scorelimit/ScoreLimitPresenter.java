/*
 * Drives the score-limit screen. The selected option decides whether a score change clears the
 * lowest score or validates and stores it. Each accepted change pushes the updated bean to the
 * view, with data and view coming from BasePresenter and cast on each use.
 */
package app.homework.scorelimit;

import com.library.util.NumberUtil;

import app.counter.Counter;

public class ScoreLimitPresenter extends BaseScoreLimitPresenter {

    public ScoreLimitPresenter(ScoreLimitModelImpl data) {
        this.data = data;
    }

    @Override
    public void onStart() {
    }

    /**
     * 0: valid, 1: outside 0..100, 2: above the full mark score
     */
    private int checkScore(int score) {
        // The range check runs first, so a score of 150 with a full mark of 80 reports 1, not 2,
        // while 90 with a full mark of 80 reports 2.
        if (score < 0 || score > 100) {
            return 1;
        }

        if (score > getFullMarkScore2()) {
            return 2;
        }

        return 0;
    }

    public final void resetLowestScore() {
        ((ScoreLimitModel) data).setLowestScore(0);
        ((ScoreLimitView) view).showScoreLimit(((ScoreLimitModel) data).getScoreLimitBean());
    }

    public final void applyScore(int score) {
        int check = checkScore(score);
        switch (check) {
            case 0:
                // 赋值
                ((ScoreLimitModel) data).setLowestScore(score);
                ((ScoreLimitView) view).showScoreLimit(((ScoreLimitModel) data).getScoreLimitBean());
                break;
            case 1:
            // An invalid score leaves the bean unchanged and only reports the check code together
            // with the score type.
            case 2:
                ((ScoreLimitView) view).showScoreTypeError(check, getScoreType());
                break;
        }
    }

    @Override
    public void onDestroy() {
    }

    public void onScoreChanged(int score) {
        // Option 0 clears the lowest score and option 1 validates the entered one; any other count
        // does nothing.
        switch (getCurrentType().count) {
            case 0: {
                resetLowestScore();
                break;
            }
            case 1: {
                applyScore(score);
                break;
            }
        }
    }

    public int getFullMarkScore2() {
        return ((ScoreLimitModel) data).getScoreLimitBean().getFullMarkScore();
    }

    public int getLowestScore() {
        return ((ScoreLimitModel) data).getLowestScore();
    }

    public String getLowestScoreText() {
        int lowestScore = NumberUtil.parseInt(getLowestScore());
        // With no positive lowest score, the text suggests 60 percent of the full mark, truncated
        // and at least 1: a full mark of 100 gives 60, and a full mark of 1 gives 0, which becomes
        // 1.
        if (NumberUtil.parseInt(lowestScore) <= 0) {
            lowestScore = getFullMarkScore2() * 6 / 10;
            lowestScore = Math.max(1, lowestScore);
        }

        return String.valueOf(lowestScore);
    }

    public int getScoreType() {
        return ((ScoreLimitModel) data).getScoreType();
    }

    public Counter getCurrentType() {
        return ((ScoreLimitModel) data).getCurrentType();
    }

    public void showOptions() {
        ((ScoreLimitView) view).showOptions(((ScoreLimitModel) data).getScoreTypes());
    }

    public boolean isPresentationCommentary() {
        return ((ScoreLimitModel) data).isPresentationCommentary();
    }

    public void setCurrentType(Counter currentType) {
        ((ScoreLimitModel) data).setCurrentType(currentType);
    }
}
