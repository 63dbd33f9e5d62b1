package app.homework.setup;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;

import java.util.List;

import mvp.BasePresenter;

/**
 * 作业属性-AI作业-表现力设置: the feedback template, the full mark (5..100) and the lowest score.
 * Edits stay on this page until applySetup hands a new setup back.
 */
public class HomeworkSetupPresenter extends BasePresenter<HomeworkSetupIntents, HomeworkSetupView> {
    public static final int MIN_FULL_MARK = 5;
    public static final int MAX_FULL_MARK = 100;

    /**
     * The full mark as typed on the page and the lowest score chosen on the limit page.
     */
    public int fullMarkScore;
    public int lowestScore;

    public HomeworkSetupPresenter(HomeworkSetupIntents data) {
        this.data = data;
        this.fullMarkScore = data.setup.getFullMarkScore();
        this.lowestScore = data.setup.getMinSubmitScore();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    public List getItems() {
        return data.items;
    }

    /**
     * The score can be edited only while the homework is not in use.
     */
    public boolean isScoreLocked() {
        return !data.inUse;
    }

    public int getFullMarkScore() {
        return fullMarkScore;
    }

    public void refreshSummary() {
        HomeworkExpressiveSetupBean setup = data.setup;
        view.showSetupSummary(data.items, setup.getAiFeedbackTemplateId(), setup.getAiFeedbackTemplateItem(),
                getScoreLimit(), setup.isOpenAIAdditionFun(), data.speakerMode);
    }

    public int parseScore(String text) {
        return NumberUtil.parseInt(text);
    }

    /**
     * Keeps the typed full mark; above 100 the text is set back to 100.
     */
    public void clampScore(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int score = parseScore(text);
        if (score > MAX_FULL_MARK) {
            view.showScoreError(String.valueOf(MAX_FULL_MARK));
            return;
        }
        fullMarkScore = score;
    }

    public boolean checkScoreRange(int score) {
        return score >= MIN_FULL_MARK && score <= MAX_FULL_MARK;
    }

    /**
     * Type 0 (expressive) bounds for the lowest-score page.
     */
    public HomeworkScoreLimitBean getScoreLimit() {
        HomeworkScoreLimitBean bean = new HomeworkScoreLimitBean();
        bean.setScoreType(0);
        bean.setFullMarkScore(fullMarkScore);
        bean.setLowestScore(lowestScore);
        return bean;
    }

    /**
     * A missing result (null) keeps the lowest score.
     */
    public void setScoreLimit(HomeworkScoreLimitBean bean) {
        if (bean == null) {
            return;
        }
        lowestScore = bean.getLowestScore();
        view.showScoreLimit(getScoreLimit());
    }

    /**
     * The full mark must be in 5..100 and not below the lowest score; then the new setup goes
     * back to the view.
     */
    public void applySetup(int score, String templateId, AiFeedbackTemplateItem aiLabel) {
        int outcome = 0;
        if (!checkScoreRange(score)) {
            outcome = 1;
        } else if (score < lowestScore) {
            outcome = 2;
        }
        view.showFullMarkScore(outcome);
        if (outcome != 0) {
            return;
        }
        HomeworkExpressiveSetupBean setup = new HomeworkExpressiveSetupBean();
        setup.setAiFeedbackTemplateId(templateId);
        setup.setAiFeedbackTemplateItem(aiLabel);
        setup.setFullMarkScore(score);
        setup.setMinSubmitScore(Math.max(0, lowestScore));
        setup.setLowestSubLimit(lowestScore > 0);
        setup.setOpenAIAdditionFun(data.setup.isOpenAIAdditionFun());
        view.showSetup(setup);
    }
}
