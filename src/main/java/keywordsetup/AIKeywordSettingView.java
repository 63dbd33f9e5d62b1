package keywordsetup;

import app.mvp.ActivityView;

import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.List;

import homework.HomeworkKeywordSetupBean;

public interface AIKeywordSettingView extends ActivityView {

    /**
     * The match modes offered, the current mode, the keywords and the score bounds.
     */
    void showSetup(List models, String mode, HomeworkKeywordSetupBean bean, HomeworkScoreLimitBean scoreLimitBean);

    void showKeywordsEmptyTip();

    /**
     * Replaces the typed full mark with a corrected one.
     */
    void showFullMark(String full);

    void showKeywordStats(int count, float perScore);

    void showLowestScore(HomeworkScoreLimitBean bean);

    /**
     * 1: the full mark is outside 1..100; 2: it is below the lowest score.
     */
    void showSubmitError(int code);

    void finishWithSetup(HomeworkKeywordSetupBean model);
}
