/*
 * Presenter for the score settings screen. It works between the model and the view, which it holds
 * in inherited data and view fields and casts at each use. refreshView fills the bean from the
 * setup through initBean and then renders it. Typed input is clamped in the view's text, and
 * submit checks the full mark against the 1 to 100 range and the bean's lowest score. If the check
 * passes, submit asks the model for a new setup and hands it to the view.
 */
package homework.scorelimit;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.List;

/**
 * 作业属性-AI作业-关键词匹配-AI评分设置-评分设置
 */
public class ScoreLimitPresenter extends ScoreLimitBasePresenter {


    public ScoreLimitPresenter(ScoreLimitModelImpl data) {
        this.data = data;
    }

    /**
     * 满分校验
     */
    private int checkScore(int score) {
        // The result is 0 when valid, 1 when outside 1 to 100, and 2 when below the bean's lowest
        // score. With a lowest score of 60: 80 gives 0, 0 or 101 gives 1, and 50 gives 2.
        int type = 0;
        if (score <= 0 || score > 100) {
            type = 1;
        } else if (score < getLowestScore4()) {
            type = 2;
        }
        return type;
    }

    private int getLowestScore4() {
        return ((ScoreLimitModel) data).getBean().getLowestScore();
    }

    public void onScoreInput(String scoreStr) {
        if (TextUtils.isEmpty(scoreStr)) {
            return;
        }
        int index = NumberUtil.parseInt(scoreStr);
        // Only the displayed text is corrected: a value above 100 becomes "100", and zero or a
        // negative value becomes "1". In-range input leaves the text alone, and nothing is written
        // to the model.
        if (index > 100) {
            ((ScoreLimitView) view).setScoreText(String.valueOf(100));
        } else if (index <= 0) {
            ((ScoreLimitView) view).setScoreText(String.valueOf(1));
        }

    }

    /**
     * Editing is allowed only when the homework is not already in use.
     */
    public boolean isEditable() {
        return !((ScoreLimitModel) data).isInUse();
    }

    public HomeworkScoreLimitBean getBean() {
        return ((ScoreLimitModel) data).getBean();
    }

    public String getMatchMode() {
        return ((ScoreLimitModel) data).getMatchMode();
    }

    public int getSpeakerMode() {
        return ((ScoreLimitModel) data).getSpeakerMode();
    }

    public void refreshView() {
        ((ScoreLimitModel) data).initBean();
        HomeworkScoreLimitBean bean = ((ScoreLimitModel) data).getBean();
        ((ScoreLimitView) view).showData(((ScoreLimitModel) data).getMatchModes(), getMatchMode(), ((ScoreLimitModel) data).getSetup(), bean);
    }

    public boolean isPresentation() {
        return ((ScoreLimitModel) data).isPresentation();
    }

    /**
     * Empty input defaults to a full mark of 100.
     */
    public int parseScore(String scoreStr) {
        if (TextUtils.isEmpty(scoreStr)) {
            return 100;
        }
        return NumberUtil.parseInt(scoreStr);
    }

    /**
     * 校验满分，通过后生成新的设置
     */
    public int submit(int fullMark, String matchMode, List IntelligenceKeywordList, List accurateKeywordList) {
        int type = checkScore(fullMark);
        switch (type) {
            case 0:
                ((ScoreLimitView) view).showSetup(((ScoreLimitModel) data).buildSetup(fullMark, matchMode, IntelligenceKeywordList, accurateKeywordList));
                break;
            case 1:
            case 2:
                ((ScoreLimitView) view).showFullMark(type);
                break;
            default:
                break;
        }
        // Returns 1 for either validation failure and 0 after a new setup has been sent to the
        // view.
        return type != 0 ? 1 : 0;
    }

    /**
     * Writes the full mark only when the homework is editable, and reports whether it wrote it.
     */
    public boolean updateFullMark(int score) {
        if (isEditable()) {
            ((ScoreLimitModel) data).setFullMark(score);
            return true;
        }
        return false;
    }

    /**
     * 召回率
     */
    public void updateRate(String mode, int success, int intelligenceTotal, int accurateTotal) {
        // The rate is success divided by the current mode's keyword total, with the divisor raised
        // to at least 1 and two decimals passed to NumberUtil. For example, 3 of 4 accurate
        // keywords in mode "1" gives 0.75, and a total of 0 divides by 1. Any other mode shows
        // nothing.
        switch (mode) {
            case "1":
                ((ScoreLimitView) view).showRate(accurateTotal, NumberUtil.floatToBigDecimalF(NumberUtil.parseFloat(success) / Math.max(1, accurateTotal), 2));
                break;
            case "2":
                ((ScoreLimitView) view).showRate(intelligenceTotal, NumberUtil.floatToBigDecimalF(NumberUtil.parseFloat(success) / Math.max(1, intelligenceTotal), 2));
                break;
            default:
                break;
        }


    }

    /**
     * Replaces the model's bean and then shows the bean read back from the model.
     */
    public void setBean(HomeworkScoreLimitBean bean) {
        ((ScoreLimitModel) data).setBean(bean);
        ((ScoreLimitView) view).showBean(((ScoreLimitModel) data).getBean());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {

    }
}
