package com.melsanor.activity.session.normal.edit.homework;

import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceHomeworkExampleBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.model.template.TemplateData;

import app.homework.word.HomeworkBlockWordSetup;
import homework.HomeworkKeywordSetupBean;

import java.util.List;

/**
 * The homework editor's page as HomeworkPresenter drives it: the editor view's members and what
 * the presenter shows on it while loading, editing and saving a homework.
 */
public interface HomeworkView extends HomeworkEditorView {

    /** The element loaded for editing, or null for a new homework. */
    void bindElementData(ElementDataBean elementData);

    void showElementData(ElementDataBean elementData);

    void showContent();

    void showShareHint();

    void initSetupView();

    void refreshSetupView();

    void notifyDataLoaded();

    void showError(String errorCode, String errorMessage);

    /** After a save: whether the homework could be saved, and the error the teacher setup left. */
    void showSaveResult(boolean saved, String errorMessage);

    void showSetup(HomeworkExpressiveSetupBean expressiveSetup, ElementSetupBean elementSetup);

    void showKeywords(HomeworkKeywordSetupBean keywordSetup, HomeworkBlockWordSetup blockWordSetup, int homeworkType);

    void showResources(List images);

    void showVideo(String videoUrl);

    void showExample(ResourceHomeworkExampleBean example);

    void showGestureData(HomeworkGestureSetup gestureSetup);

    void onTemplateUsed(TemplateData templateData);

    void showAiFeedback(boolean visible);

    void showAiFeedbackTemplate(AiFeedbackTemplateItem item);

    void setAiFeedbackVisible(boolean visible);

    void setSingleHomework(boolean singleHomework);

    void setTabLocked(boolean locked);

    void showTabUnlocked();

    void showFeeState(boolean showBuy, boolean showRechargeHint);
}
