/*
 * Presenter for the gesture setup screen: it reaches the GestureSetupModel given to its
 * constructor only through GestureScoreView casts and reports back through GestureView. Typed
 * scores are corrected or validated against 1 to 100 and the setup's lowest score before the full
 * mark is stored.
 */
package app.gesture2;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.List;
import java.util.Map;

public class GesturePresenter extends GesturePresenterBase {

    public GesturePresenter(app.gesture2.GestureSetupModel data) {
        super();
        this.data = data;
    }

    private int getLowestScore3() {
        return ((GestureScoreView) data).getScoreLimit().getLowestScore();
    }

    /**
     * The range check runs first, so with lowest score 60, 120 gives 1, 50 gives 2 and 80 gives 0.
     */
    private int validateScore(int score) {
        if (score <= 0 || score > 100) {
            return 1;
        }
        if (score < this.getLowestScore3()) {
            return 2;
        }
        return 0;
    }

    public HomeworkGestureSetup getGestureSetup() {
        return ((GestureScoreView) this.data).getGestureSetup();
    }

    public Map getGestureParams() {
        return ((GestureScoreView) this.data).getAiGestureParams();
    }

    public boolean isScoreLimitOff() {
        return !((GestureScoreView) this.data).isInUse();
    }

    /**
     * set full mark score if the setup is not in use
     *
     * @return true if the score was set
     */
    public boolean setScoreIfInUse(int score) {
        // Writes the full mark only while the in-use flag is false; otherwise the setup is left
        // unchanged and false is returned.
        if (isScoreLimitOff()) {
            ((GestureScoreView) this.data).setFullMarkScore(score);
            return true;
        }
        return false;
    }

    /**
     * An empty or null string yields the full score of 100; other text is left to
     * NumberUtil.parseInt.
     */
    public int parseScoreInput(String scoreStr) {
        if (TextUtils.isEmpty(scoreStr)) {
            return 100;
        }
        return NumberUtil.parseInt(scoreStr);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Codes 1 and 2 go to the view as the error type and nothing is stored; only code 0 updates
     * the full mark and redraws the setup.
     */
    public void setScore(int score) {
        int code = this.validateScore(score);
        switch (code) {
            case 1:
            case 2:
            {
                ((GestureView) this.view).showFullMarkError(code);
                return;
            }
            default:
            {
                ((GestureScoreView) this.data).setFullMarkScore(score);
                ((GestureView) this.view).showGestureSetup(((GestureScoreView) this.data).getGestureSetup());
            }
        }
    }

    public void setAllowSkipAiGesture(boolean allowSkip) {
        ((GestureScoreView) this.data).setAllowSkipAiGesture(allowSkip);
    }

    public void addGestureData(List list) {
        ((GestureScoreView) this.data).addGestureDataList(list);
    }

    public void setGestureDataList(List gestureDataList) {
        ((GestureScoreView) this.data).setGestureDataList(gestureDataList);
    }

    public void setScoreLimit(HomeworkScoreLimitBean scoreLimit) {
        ((GestureScoreView) this.data).setScoreLimit(scoreLimit);
    }

    /**
     * The divisor is floored at 1 so an empty list cannot divide by zero: 250 over 4 gestures
     * gives 62.5, and 250 over 0 gives 250, before NumberUtil applies its 2-digit argument.
     */
    public void updateGestureCount(int avgScore) {
        List gestures = ((GestureScoreView) this.data).getGestureSetup().getGestureDataList();
        int num = gestures.size();
        ((GestureView) this.view)
                .showGestureCount(num, NumberUtil.floatToBigDecimalF(NumberUtil.parseFloat(avgScore) / Math.max(1, num), 2));
    }

    /**
     * Corrects the field instead of rejecting it: values above 100 become 100, values of 0 or less
     * become 1, and empty text is left alone.
     */
    public void checkMaxScore(String newStr) {
        if (!TextUtils.isEmpty(newStr)) {
            int value = NumberUtil.parseInt(newStr);
            if (value > 100) {
                ((GestureView) this.view).setScoreText(String.valueOf(100));
            } else if (value <= 0) {
                ((GestureView) this.view).setScoreText(String.valueOf(1));
            }
        }
    }

    public HomeworkScoreLimitBean getScoreLimit() {
        return ((GestureScoreView) this.data).getScoreLimit();
    }
}
