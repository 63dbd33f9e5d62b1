package com.melsanor.activity.session.normal.edit.homework;

import app.account.api.EvaluateData;
import app.element.load.ElementBundle;
import app.homework.model.HomeworkRouterParams;
import app.homework.model.HomeworkSelectParams;
import app.homework.word.HomeworkBlockWordSetup;
import app.mvp.ErrorCallback;
import app.mvp.SuccessCallback2;
import app.params.ElementTimeParams;

import com.library.base.BaseActivity;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.activity.session.normal.edit.homework.aitotalscore.AITotalScore;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.bean.ResourceHomeworkExampleBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.element.homework.ai.AiDigitalHumanResource;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.template.TemplateData;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import homework.HomeworkKeywordSetupBean;
import io.reactivex.rxjava3.core.Observable;
import lorrenix.LorreNixInfo;
import model.BaseModel2;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The homework editor's model as HomeworkPresenter and HomeworkEditModel's callbacks use it: the
 * editing state of one homework element, its load requests and its save.
 */
public interface HomeworkModel extends BaseModel2 {

    boolean isDocumentHomework(ElementDataBean elementDataBean);

    ElementSetupBean getElementSetupOrDefault();

    boolean isElementEditable();

    String getElementTitle();

    void markReady();

    void loadElement(String elementId, ErrorCallback callback);

    boolean isAiFeedbackVisible();

    void saveSetup(int scoreLevel, boolean isMultipleEvaluateHomework, boolean isAiHomeworkOn, boolean isSaveKeywordList, boolean isSaveIsShowKeyword, boolean autoSubmitPractice, boolean isShowKeywordBefore, boolean isShowKeywordAfter, boolean showAiShieldKeywordBefore, boolean showAiShieldKeywordAfter, boolean allowInteractivity, boolean digitalHumanSwitch, boolean yTMYAiScoreSwitch);

    HomeworkGestureSetup getGestureSetup();

    HomeworkExpressiveSetupBean getExpressiveSetup();

    void setSpeakerMode(int submitWay);

    void loadLorreNix(ErrorCallback callback);

    LorreNixInfo getLorreNix();

    boolean isTemplateMissing();

    void setTemplateData(TemplateData templateData);

    void setAiTotalScoreSwitch(boolean isAiScoreSwitch);

    ElementBean getElementBean();

    void loadPresentationNotes(String presentationElementId, ErrorCallback callback);

    ElementDataBean getElementData();

    EvaluateData getTemplateLimitData();

    void savePresentationNotes(String presentationElementId, List<ResourceImageBean> resourceImageBeans);

    void setElementTitle(String elementTitle);

    boolean isReady();

    List getKeywordTagList();

    void applyElementBundle(ElementBundle elementBundle);

    int countSlidesWithKeywords();

    List getAllKeywordTags();

    boolean cancelExampleUploads();

    void setKeywordSetups(HomeworkKeywordSetupBean keywordSetup, HomeworkBlockWordSetup blockWordSetup);

    boolean shouldTriggerAutomatic();

    void applyBasicInfo(String title, String desc, String type_name, String startHint);

    boolean isPresentationCommentaryEnabled();

    boolean isExpressiveOpen();

    void setRecordPresentation(int value);

    boolean isTemplateState();

    void initExpressiveSetup();

    List getKeywords();

    void loadResources(String parent_id, ErrorCallback callback);

    void retainPresentationNotes(Set checkedSlideIds);

    AiDigitalHumanResource getDigitalHumanResource();

    boolean isCopyMode();

    boolean isOpenAIAdditionFun();

    void setSubmissionTime(long acceptSubmissionTime, long refuseSubmissionTime);

    String getExampleUrl();

    int countSlidesWithNotes();

    SessionData buildSessionData(boolean isDraleViaEnable, boolean isAiDraleViaEnable);

    Observable<List<GestureData>> loadGestureElement();

    boolean isEditMode();

    boolean isHomeworkType(int type);

    void setResubmitAllowed(boolean resubmitAllowed);

    boolean isAiTotalScoreOn();

    void updateExpressiveSetup(HomeworkExpressiveSetupBean newSetup);

    ElementTimeParams getElementTimeParams();

    boolean interceptAiValueAdded(int homeworkType);

    void applyResourceData(List<ResourceDataListV2> resourceDataListV2s);

    void loadKeywords(String parentId, ErrorCallback callback);

    void loadZenvoRio(String elementId, ErrorCallback callback);

    boolean needsPurchase(boolean enable);

    void cancelUploads();

    void setPresentationCommentary(boolean isOpen);

    void initSubmitBean(ElementDataBean elementDataBean);

    void setElementEditable(boolean isEditType);

    ResourceHomeworkExampleBean getExampleResource();

    boolean isSessionInUse();

    void setGestureSetup(HomeworkGestureSetup gestureSetup);

    boolean resetKeywordModes(int homeworkType);

    Set getCheckedSlideIds();

    String getElementId();

    Map buildExpressiveParams();

    boolean isInitialized();

    boolean hasAiKeywordSetup();

    void applySessionInfo(SessionInfo sessionInfo);

    void initGestureSetup(List data);

    void setAiFeedbackVisible(boolean aiFeedbackVisible);

    ElementSetupBean getElementSetup();

    String getGroupId();

    boolean isAiValueAddedType(int homeworkType);

    void loadTemplate(String templateId, SuccessCallback2 callback);

    String getTemplateId();

    String getCurrentElementId();

    String getErrorMessage();

    HomeworkKeywordSetupBean getKeywordSetup();

    Map buildGestureParams();

    int getHomeworkType();

    boolean isResubmitAllowed();

    void setSessionInUse(boolean isInUse);

    void loadGlobalConfig(ErrorCallback callback);

    void setTemplateLimitData(EvaluateData templateLimitData);

    void setSelectParams(HomeworkSelectParams params);

    int getImageLimit(int type);

    AITotalScore getAiTotalScore();

    void setPresentationReview(boolean isOpen);

    Map buildKeywordParams(String from);

    TemplateData getTemplateData();

    SessionData getSessionData();

    List getResourceDataList();

    void setHomeworkType(int homeworkType);

    boolean isExpressiveScoreChanged();

    void setOpenAIAdditionFun(boolean enable);

    boolean isHomeworkTypeEnabled(int intentType);

    List getSelvaVexList();

    void loadAiFeedbackTemplates(ErrorCallback callback);

    int getSpeakerMode();

    ZenvoRioInfo getZenvoRioInfo();

    HomeworkBlockWordSetup getBlockWordSetup();

    void loadSession(String sessionId, ErrorCallback callback);

    void setAiTotalScore(AITotalScore totalScore);

    boolean isOpenAIAdditionFunRelaxed();

    void setAllowTeacherScoreWhenMultiEval(String allow_teacher_score_when_multi_eval);

    void logTemplateUse(String element_id, String template_id);

    void setExampleVideo(String localVideoPath, ResourceVideoBean videoBean);

    String getAllowTeacherScoreWhenMultiEval();

    void initKeywordSetup(List<KeywordTag> keywordTagList);

    GroupData getGroupData();

    void switchKeywordModes(boolean isChecked);

    boolean hasZenvoRioInfo();

    ResourceHomeworkExampleBean getEditedExampleResource();

    IntentEvaluateA getIntentEvaluate();

    void setRouterParams(HomeworkRouterParams routerParams);

    void save(BaseActivity activity, ElementBean elementBean, ElementSetupBean elementSetup, List<ResourceBaseBean> resourceList, List<ResourceBaseBean> resourceItems, List<KeywordTag> keywordTagList, SuccessCallback2 callback);

    boolean checkEditable(boolean isCanEdit);

    int getScoreCount();

    int getStudentCount();

    String getStudentId();

    void saveStudentId(String elementId, String studentId);

    int getSessionState();

    boolean isCloseSubmit();

    boolean isPrivate();

    boolean isPublished();

    boolean isReadOnly();

    boolean isSubmitted();

    boolean isVisible();

    boolean isSingleHomework();

    boolean isMultiEvalAllowed();

    boolean isCreateMode();

    boolean isOwnerOfSession();

    boolean isFeatureLocked();

    boolean isSaveCompleted();

    void setCurrentPage(int page);

    void setEditMode(boolean editMode);

    void setLocked(boolean locked);

    void setScoreLimit(int scoreLimit);

    void setTemplateKey(String key);

    void setTemplateChanged(boolean changed);

    void setHasEvalSubmit(boolean hasEvalSubmit);

    boolean isEvaluationEnabled();

    boolean isEvaluationLocked();

    void refreshSetup();

    void setElementData(ElementDataBean elementData);

    void updateSelectedResources(String elementId, List selected);
}
