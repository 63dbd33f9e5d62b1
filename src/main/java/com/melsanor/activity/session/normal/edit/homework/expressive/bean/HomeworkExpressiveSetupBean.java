package com.melsanor.activity.session.normal.edit.homework.expressive.bean;

import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;

import java.io.Serializable;

/**
 * The expressiveness setup of an AI homework: the feedback template chosen (its id, "-1" for a
 * custom one, and its dimension weights), the full mark, the lowest score to submit
 * (lowestSubLimit tells whether it is on) and whether the AI addition functions are open.
 * Handed to the setting page under "homework_ai_expressive_setup" and back under
 * "homework_ai_expressive_setup_back".
 */
public class HomeworkExpressiveSetupBean implements Serializable {
    private AiFeedbackTemplateItem aiFeedbackTemplateItem;
    private String aiFeedbackTemplateId;
    private int fullMarkScore = 100;
    private int minSubmitScore;
    private boolean lowestSubLimit;
    private boolean openAIAdditionFun = true;

    public AiFeedbackTemplateItem getAiFeedbackTemplateItem() {
        return aiFeedbackTemplateItem;
    }

    public void setAiFeedbackTemplateItem(AiFeedbackTemplateItem aiFeedbackTemplateItem) {
        this.aiFeedbackTemplateItem = aiFeedbackTemplateItem;
    }

    public String getAiFeedbackTemplateId() {
        return aiFeedbackTemplateId;
    }

    public void setAiFeedbackTemplateId(String aiFeedbackTemplateId) {
        this.aiFeedbackTemplateId = aiFeedbackTemplateId;
    }

    public int getFullMarkScore() {
        return fullMarkScore;
    }

    public void setFullMarkScore(int fullMarkScore) {
        this.fullMarkScore = fullMarkScore;
    }

    public int getMinSubmitScore() {
        return minSubmitScore;
    }

    public void setMinSubmitScore(int minSubmitScore) {
        this.minSubmitScore = minSubmitScore;
    }

    public boolean isLowestSubLimit() {
        return lowestSubLimit;
    }

    public void setLowestSubLimit(boolean lowestSubLimit) {
        this.lowestSubLimit = lowestSubLimit;
    }

    public boolean isOpenAIAdditionFun() {
        return openAIAdditionFun;
    }

    public void setOpenAIAdditionFun(boolean openAIAdditionFun) {
        this.openAIAdditionFun = openAIAdditionFun;
    }

    /**
     * Speaker mode 1 has no camera picture: the visual dimensions (gesture, sight, smile) are
     * dropped from the template, as the feedback view leaves them out in that mode.
     */
    public void cleanAiFeedbackWithSpeakerMode(int speakerMode) {
        if (speakerMode == 1 && aiFeedbackTemplateItem != null) {
            aiFeedbackTemplateItem.gesture = null;
            aiFeedbackTemplateItem.sight = null;
            aiFeedbackTemplateItem.smile = null;
        }
    }

    @Override
    public String toString() {
        return "HomeworkExpressiveSetupBean{templateId=" + aiFeedbackTemplateId + ", templateItem=" + aiFeedbackTemplateItem
                + ", fullMarkScore=" + fullMarkScore + ", minSubmitScore=" + minSubmitScore
                + ", lowestSubLimit=" + lowestSubLimit + ", openAIAdditionFun=" + openAIAdditionFun + '}';
    }
}
