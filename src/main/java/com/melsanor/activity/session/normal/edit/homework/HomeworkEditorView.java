/*
 * Declares the callbacks a presenter uses to drive the homework editor screen. They cover showing
 * content such as video, photo, template, digital human and preview, pushing updated setups back
 * into the UI, and controlling progress indicators, folding and the end of editing.
 */
package com.melsanor.activity.session.normal.edit.homework;

import app.mvp.ActivityView;

import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.element.homework.ai.AiDigitalHumanResource;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.model.template.TemplateData;

import app.homework.word.HomeworkBlockWordSetup;

import java.util.List;

import homework.HomeworkKeywordSetupBean;

/**
 * 作业编辑页面的视图
 */
public interface HomeworkEditorView extends ActivityView {
    void showZenvoRio(ZenvoRioInfo zenvoRioInfo);

    void onElementChanged();

    void showPreview(boolean showPreview);

    void updateElementData(ElementDataBean elementDataBean);

    void showVideo(ElementDataBean elementDataBean);

    void showPhoto(String photoPath);

    void showUploadEntry(boolean showUploadEntry);

    /**
     * The photo type travels with both keyword setups, so the view receives everything it needs to
     * render keywords in one call.
     */
    void updateKeywords(HomeworkKeywordSetupBean homeworkKeywordSetupBean, HomeworkBlockWordSetup homeworkBlockWordSetup, int photoType);

    void updateExpressiveSetup(HomeworkExpressiveSetupBean bean, boolean forceUpdate);

    void updateVoiceOptions(boolean bjLoudspeaker, boolean keyShare);

    void formatWeb();

    void resetWeb();

    void updateGestureSetup(HomeworkGestureSetup gestureSetup);

    void showDigitalHuman(AiDigitalHumanResource aiDigitalHumanResource);

    void showRenameDialog(String questionHint, String titleEditText);

    /**
     * The bar and the dialog are hidden through separate methods, so a caller ending work must
     * pick the one it showed.
     */
    void hideProgressBar();

    void hideProgressDialog();

    void finishEdit();

    void setContentFolded(boolean folded, String contentSrc);

    /**
     * closedSwitch accompanies the template, so the view learns the switch state together with the
     * data.
     */
    void showTemplate(TemplateData templateData, boolean closedSwitch);

    void applyTemplate(TemplateData t);

    void setFeedbackButtonText(AiFeedbackTemplateItem aiFeedbackTemplateItem);

    void showBottomModules(List aiScoreCardBottomBeanList);

    void showLastStep();

    void showProgressBar();

    void setAutoPlay(boolean isAutoPlay);

    void refreshTitle();

    void hideOtherViews(boolean hideOtherView);
}
