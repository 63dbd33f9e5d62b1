package keywordsetup;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.List;

import homework.scorelimit.ScoreLimitModel;
import homework.scorelimit.ScoreLimitModelImpl;
import mvp.BasePresenter;

/**
 * 作业属性-AI作业-关键词设置: the match mode, the keywords, the full mark and the lowest score.
 */
public class AIKeywordSettingPresenter extends BasePresenter<ScoreLimitModel, AIKeywordSettingView> {

    public AIKeywordSettingPresenter(ScoreLimitModelImpl data) {
        this.data = data;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    public boolean isOverall() {
        return data.isPresentation();
    }

    /**
     * A homework already in use keeps its keyword setup.
     */
    public boolean isEditable() {
        return !data.isInUse();
    }

    public String currentMode() {
        return data.getMatchMode();
    }

    public HomeworkScoreLimitBean getScoreLimit() {
        return data.getBean();
    }

    public void loadSetup() {
        data.initBean();
        view.showSetup(data.getMatchModes(), data.getMatchMode(), data.getSetup(), data.getBean());
    }

    /**
     * Only corrects the shown text: above 100 becomes 100, 0 or below becomes 1.
     */
    public void onFullMarkChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int score = NumberUtil.parseInt(text);
        if (score > 100) {
            view.showFullMark(String.valueOf(100));
        } else if (score <= 0) {
            view.showFullMark(String.valueOf(1));
        }
    }

    /**
     * Empty text counts as the full mark of 100.
     */
    public int parseFullMark(String text) {
        if (TextUtils.isEmpty(text)) {
            return 100;
        }
        return NumberUtil.parseInt(text);
    }

    /**
     * The lowest-score page opens with the typed full mark; not while the homework is in use.
     */
    public boolean canSetScoreLimit(int fullMark) {
        if (!isEditable()) {
            return false;
        }
        data.setFullMark(fullMark);
        return true;
    }

    public void updateScoreLimit(HomeworkScoreLimitBean bean) {
        data.setBean(bean);
        view.showLowestScore(data.getBean());
    }

    /**
     * The keywords of the chosen mode ("1" accurate, "2" intelligent) and the score each group
     * is worth: 100 over 3 keywords gives 33.33.
     */
    public void updateKeywordStats(String mode, int fullMark, int intelligenceCount, int accurateCount) {
        int count;
        switch (mode) {
            case "1":
                count = accurateCount;
                break;
            case "2":
                count = intelligenceCount;
                break;
            default:
                count = 0;
                break;
        }
        float perScore = count == 0 ? 0 : NumberUtil.floatToBigDecimalF(NumberUtil.parseFloat(fullMark) / count, 2);
        view.showKeywordStats(count, perScore);
    }

    /**
     * The chosen mode needs keywords, the full mark must be in 1..100 and not below the lowest
     * score; then the new setup goes back to the view.
     */
    public void submit(int fullMark, String mode, List intelligenceKeywords, List accurateKeywords) {
        List keywords = "1".equals(mode) ? accurateKeywords : intelligenceKeywords;
        if (keywords == null || keywords.isEmpty()) {
            view.showKeywordsEmptyTip();
            return;
        }
        int error = 0;
        if (fullMark <= 0 || fullMark > 100) {
            error = 1;
        } else if (fullMark < data.getBean().getLowestScore()) {
            error = 2;
        }
        if (error != 0) {
            view.showSubmitError(error);
            return;
        }
        view.finishWithSetup(data.buildSetup(fullMark, mode, intelligenceKeywords, accurateKeywords));
    }
}
