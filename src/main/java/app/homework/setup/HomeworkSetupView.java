package app.homework.setup;

import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;

import java.util.List;

import app.mvp.ActivityView;

public interface HomeworkSetupView extends ActivityView {

    void showSetupSummary(List templateItems, String currentTemplateId, AiFeedbackTemplateItem currentFeedback,
                          HomeworkScoreLimitBean limitBean, boolean speakerEnable, int speakerMode);

    /**
     * Replaces the typed full mark with a corrected one.
     */
    void showScoreError(String showScore);

    void showScoreLimit(HomeworkScoreLimitBean bean);

    /**
     * 0: valid, 1: outside 5..100, 2: below the lowest score.
     */
    void showFullMarkScore(int outcome);

    void showSetup(HomeworkExpressiveSetupBean bean);
}
