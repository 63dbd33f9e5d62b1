/*
 * Declares the data model behind homework editing, extending BaseModel2: accessors and setters for
 * the element, its setup beans, evaluation and session state, plus operations that load, generate
 * or submit content. The loading and generating methods return void and take an ErrorCallback,
 * while loadElementDetail and submit report through a SuccessCallback2, so the results of those
 * calls arrive through the callback rather than as a return value. Several collection types (List,
 * Set, Map, Observable) are declared raw, so the interface fixes no element type and callers
 * depend on what each implementation stores.
 */
package com.melsanor.activity.session.normal.edit.homework;

import app.mvp.ErrorCallback;
import app.mvp.SuccessCallback2;

import com.library.base.BaseActivity;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.activity.session.normal.edit.homework.aitotalscore.AITotalScore;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceHomeworkExampleBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.element.homework.ai.AiDigitalHumanResource;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.template.TemplateData;

import app.homework.word.HomeworkBlockWordSetup;

import app.account.api.EvaluateData;
import app.element.load.ElementBundle;
import app.homework.model.HomeworkRouterParams;
import app.homework.model.HomeworkSelectParams;
import app.params.ElementTimeParams;
import homework.HomeworkKeywordSetupBean;
import lorrenix.LorreNixInfo;
import io.reactivex.rxjava3.core.Observable;
import model.BaseModel2;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作业编辑的数据模型
 */
public interface HomeworkEditContract extends BaseModel2 {

    boolean canCreateElement(ElementDataBean elementData);

    ElementSetupBean getSetupBean();

    boolean isElementActive();

    String getAiEvaluateFrameIds();

    void resetData();

    /**
     * Identifies the element only by its string id; because the method returns nothing, failure is
     * reported to the callback.
     */
    void loadElement(String elementId, ErrorCallback callback);

    boolean isAiScoreEnabled();

    /**
     * One int is followed by twelve positional booleans of the same type, so swapping two
     * arguments still compiles; callers and implementations must keep exactly this order.
     */
    void setEvaluateOptions(int wordEvaluateType,
            boolean isFramePicEvaluate,
            boolean isFrameWordEvaluate,
            boolean isFrameBlankEvaluate,
            boolean isFrameVoiceEvaluate,
            boolean isWordGroupEvaluate,
            boolean isWordEvaluate,
            boolean isSentenceEvaluate,
            boolean isSentenceEvaluateWithoutVoiceCheck,
            boolean isQuestionPresetEvaluate,
            boolean isQuestionAiStandardEvaluate,
            boolean isQuestionFollowUpEvaluate,
            boolean productionEvaluate
    );

    HomeworkGestureSetup getGestureSetup();

    HomeworkExpressiveSetupBean getExpressiveSetup();

    void setPhotoType(int photoType);

    void loadSetting(ErrorCallback callback);

    LorreNixInfo getLorreNixInfo();

    boolean isCampus();

    void applyTemplate(TemplateData templateData);

    void setAutoPlay(boolean autoPlay);

    ElementBean getElementBean();

    /**
     * regenerateQuestion, loadQuestionByType and generateQuestion share this shape: an element
     * type string selects the question kind, and errors go to the callback.
     */
    void regenerateQuestion(String elementType, ErrorCallback callback);

    ElementDataBean getElementData();

    EvaluateData getEvaluateData();

    void setFeedbackTemplates(String elementType, List itemList);

    void setQuestion(String question);

    boolean isSortEnabled();

    List getFrameList();

    void setElementBundle(ElementBundle elementBundle);

    int getUserType();

    List getSelectedFrames();

    boolean isFreeUser();

    /**
     * Keyword and block-word setups are set together in one call but are read back separately
     * through getKeywordSetup and getBlockWordSetup.
     */
    void setKeywordSetup(HomeworkKeywordSetupBean keywordSetup, HomeworkBlockWordSetup wordSetup);

    boolean isOralPractice();

    void setTitleTexts(String titleEditStatus, String editTitleTip, String abandonTitleEditText, String inputTitleText);

    boolean isPhotoMode();

    boolean isTemplateMode();

    void setConnectCount(int connectCount);

    boolean isSubtitleEnabled();

    void clearCache();

    List getFrameConfigList();

    void loadQuestionByType(String elementType, ErrorCallback callback);

    void setAvoidanceIds(Set avoidanceIds);

    AiDigitalHumanResource getDigitalHumanResource();

    /**
     * Takes the element, its setup and three raw lists explicitly, even though the contract also
     * exposes getElementBean and getSetupBean; the outcome arrives only through the
     * SuccessCallback2.
     */
    void submit(BaseActivity activity, ElementBean elementBean, ElementSetupBean setupBean, List frameRequestDataList, List editParams, List orderFrameList, SuccessCallback2 callback);

    boolean isTimeLimited();

    void setHolidayIds(long holidayClassId, long holidayLessonId);

    String getSource();

    int getFrameCount();

    boolean isKeyShare();

    /**
     * Unlike the callback-based loaders, this returns SessionData directly; the two flags are
     * named for group and live data.
     */
    SessionData loadSessionData(boolean getGroup, boolean getLive);

    Observable getApiCall();

    boolean isCreate();

    boolean isSelectedType(int type);

    void setLoudspeaker(boolean loudspeaker);

    boolean canDeleteQuestion();

    void setExpressiveSetup(HomeworkExpressiveSetupBean bean);

    ElementTimeParams getTimeParams();

    boolean hasType(int type);

    void setRankList(List rankList);

    void loadFrameVideo(String frameId, ErrorCallback callback);

    void generateQuestion(String elementType, ErrorCallback callback);

    /**
     * The caller supplies the allValidateFrame flag, so the same model can answer the send check
     * under two frame-validation modes.
     */
    boolean canSend(boolean allValidateFrame);

    void onDataLoaded();

    void setFolded(boolean folded);

    void setElementData(ElementDataBean elementData);

    void setShowPreview(boolean showPreview);

    ResourceHomeworkExampleBean getExample();

    /**
     * Paired with setChanged, so callers as well as the implementation can mark or clear the
     * edited state.
     */
    boolean isChanged();

    void setGestureSetup(HomeworkGestureSetup gestureSetup);

    boolean checkWordSetting(int wordSetting);

    Set getAvoidanceIds();

    String getElementId();

    Map getEditParams();

    boolean isInteractiveCreate();

    boolean isDraft();

    void setFrameIds(List frameIdList);

    void setCloseRightNow(boolean closeRightNow);

    ElementSetupBean getVoiceSetupBean();

    void setSessionInfo(SessionInfo sessionInfo);

    void loadElementDetail(String elementId, SuccessCallback2 callback);

    String getSessionId();

    String getGroupId();

    String getTitle();

    HomeworkKeywordSetupBean getKeywordSetup();

    Map getFrameParams();

    int getPhotoType();

    boolean isLiveMode();

    void setChanged(boolean changed);

    /**
     * Cancellation also reports through an ErrorCallback, matching the loaders.
     */
    void cancelTasks(ErrorCallback callback);

    void setEvaluateData(EvaluateData evaluateData);

    void setSelectParams(HomeworkSelectParams createParams);

    /**
     * Derives a limit from the given least-word value; the mapping itself is left to the
     * implementation.
     */
    int getWordLimit(int leastWord);

    AITotalScore getTotalScore();

    void setTimeLimited(boolean timeLimited);

    /**
     * Keyed by element type, so one model can build request parameters for different element
     * kinds.
     */
    Map getRequestParams(String elementType);

    TemplateData getTemplate();

    SessionData getSessionData();

    List getBottomList();

    void setOralOption(int oralOption);

    boolean isTitleEdited();

    void setPublished(boolean published);

    boolean isCampusType(int type);

    List getAiFeedbackList();

    void loadResource(ErrorCallback callback);

    int getOralOption();

    ZenvoRioInfo getZenvoRioInfo();

    HomeworkBlockWordSetup getBlockWordSetup();

    void loadElementVideo(String elementId, ErrorCallback callback);

    void setTotalScore(AITotalScore totalScore);

    boolean isPkMode();

    void setChapterId(String chapterId);

    void renameTitle(String titleHint, String titleEditText);

    void setFrameVideo(String frameId, ResourceVideoBean videoBean);

    String getElementType();

    void setBottomList(List list);

    GroupData getGroupData();

    void refresh(boolean forceUpdate);

    /**
     * Exposed separately from getExample, so both objects can be read side by side.
     */
    ResourceHomeworkExampleBean getOriginalExample();

    boolean isDigitalHumanMode();

    IntentEvaluateA getIntentEvaluate();

    void setRouterParams(HomeworkRouterParams params);
}
