/*
 * Holds the state of a homework edit page and turns it into save requests. Most loaders fetch data
 * into fields (element, session, keywords, resources, presentation notes, global config, purchase
 * info) and signal an ErrorCallback: onCancel on success, onError on failure. initSubmitBean
 * builds elementBean, homeworkEditBean and elementSetup. Several setters and saveSetup use these
 * without a null check, so it must run first. A save clears three stage flags and uploads local
 * files. HomeworkSaveCallback and the callbacks it creates then save the element, setup,
 * resources, keywords and teacher setup, and finishIfReady reports success only once all three
 * flags are set.
 */
package com.melsanor.activity.session.normal.edit.homework;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.homework.network.GestureElementApi;
import app.homework.network.GlobalConfigApi;
import app.homework.network.PresentationApi;
import app.homework.word.HomeworkBlockWordSetup;
import app.session.host.CacheHolder;
import app.callback3.ObjectCallback;
import util.ListUtil;
import util.AiSubtitleCheck;
import app.element.load.ElementBundle;
import app.account.api.EvaluateData;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import calratro.FlutterPluginBridge;
import app.homework.model.HomeworkConfig;
import app.homework.model.HomeworkRouterParams;
import app.homework.model.HomeworkSelectParams;
import app.homework.model.PageList;
import app.homework.model.PresentationPage;
import homework.HomeworkKeywordSetupBean;
import app.intent.LargeDataStorage;
import app.mvp.ErrorCallback;
import app.mvp.SuccessCallback2;
import app.http.callback.ApiCallback2;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;
import app.params.ElementTimeParams;
import app.teacher.permission.TeacherAiPermissions;
import io.reactivex.rxjava3.core.Observable;
import lorrenix.LorreNixApi;
import lorrenix.LorreNixInfo;
import app.report.ReportLogger;
import app.homework.result.ResponseBodyWrapper;
import app.homework.result.ResponseStatusBody;
import app.upload.UploadCallbackBase;
import app.source.AuthGatewayFactory;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.activity.session.normal.edit.homework.aitotalscore.AITotalScore;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.bean.ResourceHomeworkExampleBean;
import com.melsanor.bean.ResourceIdsV2;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.homework.HomeworkEditBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItemContent;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.element.homework.ai.AiDigitalHumanResource;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiAiFeedbackTemplateList;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiKeywordsGet;
import com.melsanor.http.api.body.ApiKeywordsSave;
import com.melsanor.http.api.body.resource.ApiResourceBindUpdV2;
import com.melsanor.http.api.body.resource.ApiResourceListGetV2;
import com.melsanor.http.api.body.template.ApiElementTemplateGet;
import com.melsanor.http.api.body.template.ApiTemplateLog;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.template.TemplateData;
import com.melsanor.service.touch.TouchService;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeworkEditModel implements HomeworkModel {

    /**
     * 作业名称
     */
    public String elementTitle;

    public TemplateData templateData;
    /**
     * 是否来自模版
     */
    public boolean elementEditable;
    /**
     * Router parameters that supply the element id, parent id, template id, edit and template
     * state and the purchase info. setRouterParams replaces the whole object, and every getter
     * here reads the current one.
     */
    public HomeworkRouterParams zenvoRioHolder = new HomeworkRouterParams();

    /**
     * 初始化完成
     */
    public boolean initialized;
    /**
     * Set in initSubmitBean from the loaded element's extend.session_in_use being "1". While true,
     * checkEditable refuses editing and getSessionState reports 1.
     */
    public boolean sessionInUse;
    /**
     * Working copies edited by sub-pages. saveSetup copies their values into elementSetup, and the
     * update and set methods replace them as a whole.
     */
    public HomeworkExpressiveSetupBean expressiveSetup = new HomeworkExpressiveSetupBean();
    public HomeworkKeywordSetupBean keywordSetup = new HomeworkKeywordSetupBean();
    public HomeworkBlockWordSetup blockWordSetup = new HomeworkBlockWordSetup();
    public HomeworkGestureSetup gestureSetup = new HomeworkGestureSetup();
    /**
     * Compared against System.currentTimeMillis() / 1000 in isCloseSubmit, so the times are epoch
     * seconds. A value of 0 means unset there and in getElementTimeParams.
     */
    public final SubmissionTimeBean submissionTime = new SubmissionTimeBean();
    public boolean openAIAdditionFun = true;
    /**
     * Sticky: once updateExpressiveSetup sees a different full mark, it stays true.
     */
    public boolean expressiveScoreChanged = false;
    public boolean readyFlag;
    public boolean resubmitAllowed;
    public boolean aiFeedbackVisible;
    public boolean presentationCommentaryEnabled;
    /**
     * The three save stages. save() clears them; saveKeywords, saveResources and onAiCheckDone set
     * them; finishIfReady needs all three.
     */
    public boolean keywordsSaved;
    public boolean teacherSetupSaved;
    public boolean resourcesSaved;
    public EvaluateData templateLimitData;
    public LorreNixInfo teacherSetupBean;
    public HomeworkSelectParams selectParams;
    /**
     * Filled by loadGlobalConfig with only positive keys and values. While null, getImageLimit
     * falls back to 200.
     */
    public Map<Integer, Integer> imageLimits;
    public List resourceDataList;
    public List keywordTagList;
    public List aiFeedbackTemplates;
    public List<PresentationPage> presentationNotes;
    /**
     * Resources the save binds to the element. The save callbacks set this just before calling
     * saveResources.
     */
    public List<ResourceBaseBean> resourceList;
    /**
     * Resources the save unbinds. saveResources sends their ids in the unbind lists.
     */
    public List<ResourceBaseBean> resourceItems;
    /**
     * Image resources, rebuilt by applyResourceData or replaced by updateSelectedResources.
     * getSelvaVexList returns an empty list instead of null.
     */
    public List selvaVexList;
    /**
     * An edited example video. getEditedExampleResource prefers videoResource, then this local
     * path, over exampleResource.
     */
    public String localVideoPath;
    public ResourceVideoBean videoResource;
    public ResourceHomeworkExampleBean exampleResource;
    public AiDigitalHumanResource digitalHumanResource;
    public HomeworkEditBean homeworkEditBean;

    @Override
    public boolean isDocumentHomework(ElementDataBean elementDataBean) {
        // Reads the type from the given element's setup, not from this model's homeworkType. Null
        // data or a null setup gives false. 4 is the document type in isHomeworkTypeEnabled.
        if (elementDataBean == null) {
            return false;
        }

        ElementSetupBean setupBean = elementDataBean.setup;
        if (setupBean == null) {
            return false;
        }
        return NumberUtil.parseInt(setupBean.homeworkType) == 4;
    }

    @Override
    public ElementSetupBean getElementSetupOrDefault() {
        // The fresh default bean is returned but not stored, so writes to it are lost.
        return elementSetup == null ? new ElementSetupBean() : elementSetup;
    }

    @Override
    public boolean isElementEditable() {
        return elementEditable;
    }

    @Override
    public String getElementTitle() {
        return elementTitle;
    }

    public ElementDataBean elementData;
    public ElementSetupBean elementSetup;
    public ElementBean elementBean;
    public SessionData sessionData;
    public int homeworkType;
    public int speakerMode;
    /**
     * Cleared by save(). saveTeacherSetup stores its request's error code here, yet that stage
     * still completes.
     */
    public String errorMessage = "";

    /**
     * Uploads in flight. uploadResources adds each round's uploads and removes them when the round
     * ends; cancelExampleUploads and cancelUploads act on this list.
     */
    public final List<UploadObj> pendingUploads = new ArrayList<>();

    @Override
    public void markReady() {
        readyFlag = true;
    }

    @Override
    public void loadElement(String elementId, ErrorCallback callback) {
        // Only assigns elementData; initSubmitBean is not run. setElementData is the path that
        // does both.
        ApiElementGet request = new ApiElementGet();
        request.element.elementId = elementId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String msg, String hint, ApiObj apiObj) {
                HomeworkEditModel.this.elementData = request.dataResult;
                if (null != callback) {
                    callback.onCancel();
                }
            }

            @Override
            public void failure(String msg, String hint, String trackId) {
                if (null != callback) {
                    callback.onError(msg, hint);
                }
            }

            @Override
            public void end() {
                if (null != callback) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public boolean isAiFeedbackVisible() {
        return aiFeedbackVisible;
    }

    @Override
    public void saveSetup(int scoreLevel, boolean isMultipleEvaluateHomework, boolean isAiHomeworkOn, boolean isSaveKeywordList,
                   boolean isSaveIsShowKeyword, boolean autoSubmitPractice, boolean isShowKeywordBefore,
                   boolean isShowKeywordAfter, boolean showAiShieldKeywordBefore,
                   boolean showAiShieldKeywordAfter, boolean allowInteractivity,
                   boolean digitalHumanSwitch, boolean yTMYAiScoreSwitch) {
        if (elementSetup == null) {
            return;
        }

        // Written first, but applyDefaultAiScore below resets it to 0 whenever defaults are
        // applied: for any type other than 2, or for type 2 with speaker mode 1.
        elementSetup.aiTotalScoreSwitch = AiSubtitleCheck.toBin(yTMYAiScoreSwitch);

        // 保存作业总分
        elementSetup.fullMarks = String.valueOf(scoreLevel);
        // 多人作业是否开启
        elementSetup.multi_eval_switch = isMultipleEvaluateHomework ? "1" : "0";
        // 录音识读是否开启
        elementSetup.ai_voice_check_switch = isScoredHomeworkType() && isAiHomeworkOn
                ? "1" : "0";
        // 自动提交练习
        elementSetup.autoSubmitPractice = autoSubmitPractice;
        // AI循证打分是否开启
        elementSetup.aiSwitch = AiSubtitleCheck.toBinStr(isSaveKeywordList);
        elementSetup.digitalHumanSwitch = digitalHumanSwitch;
        // Type 2 keeps its own AI feedback template and expressive scores. Every other type clears
        // the label and template and gets the default total-score split.
        if (homeworkType == 2) {
            AiFeedbackTemplateItem item = expressiveSetup.getAiFeedbackTemplateItem();
            elementSetup.ai_label = item != null ? item.toString() : null;
            UMULog.e("HomeworkAiFeedbackView", "save ai_label : " + elementSetup.ai_label);
            elementSetup.select_ai_template = expressiveSetup.getAiFeedbackTemplateId();
            elementSetup.ai_expressiveness_evaluation_full_score = String.valueOf(expressiveSetup.getFullMarkScore());
            elementSetup.aiScoreLimitLowest = String.valueOf(expressiveSetup.getMinSubmitScore());
            // Speaker mode 1 resets the AI total score to defaults even for type 2. Note the
            // argument order: isSaveKeywordList goes in as isDraleViaEnable and
            // isSaveIsShowKeyword as isAiHomeworkOn.
            if (speakerMode == 1) {
                applyDefaultAiScore(isSaveKeywordList, isSaveIsShowKeyword);
            }
        } else {
            elementSetup.ai_label = null;
            elementSetup.select_ai_template = null;
            applyDefaultAiScore(isSaveKeywordList, isSaveIsShowKeyword);
        }

        // Keyword rules apply only to types 1, 2 and 3. Types 4 and 5 get both match rules reset
        // to "0". With isSaveIsShowKeyword off, or no keywords, the rule is also "0".
        if (hasAiKeywordSetup()) {
            // 保存ai关键词
            if (isSaveIsShowKeyword && !getKeywords().isEmpty()) {
                // Type 3 always stores rule "1"; types 1 and 2 store the keyword setup's current
                // mode.
                elementSetup.ai_keyword_match_rule = isHomeworkType(3)
                        ? "1" : keywordSetup.getMode();
            } else {
                elementSetup.ai_keyword_match_rule = "0";
            }

            // 保存ai屏蔽词
            if (isSaveIsShowKeyword && !getShieldKeywords().isEmpty()) {
                // Shield words take effect only for type 2. Types 1 and 3 store "0" even when
                // shield words exist.
                if (isHomeworkType(2)) {
                    elementSetup.aiShieldKeywordMatchRule = blockWordSetup.getMode();
                } else {
                    elementSetup.aiShieldKeywordMatchRule = "0";
                }
            } else {
                elementSetup.aiShieldKeywordMatchRule = "0";
            }

            // ai 关键词满分
            elementSetup.ai_keyword_evaluation_full_score = String.valueOf(keywordSetup.getKwFullMark());

            // ai 关键词 分数限制
            elementSetup.ai_keyword_evaluation_score_limit = String.valueOf(keywordSetup.getKwMinSubmitScore());

            // ai 屏蔽词 扣分
            elementSetup.aiShieldKeywordMinusScore = blockWordSetup.getDeductScore();
        } else {
            elementSetup.ai_keyword_match_rule = "0";
            elementSetup.aiShieldKeywordMatchRule = "0";
        }

        // Type 5 stores the gestures as a JSON array of their ids. Lists.transform gives a lazy
        // view, which is read once when serialized.
        if (homeworkType == 5) {
            elementSetup.allowSkipAiGesture = gestureSetup.isAllowSkipAiGesture() ? "1" : "0";
            elementSetup.aiGesturePracticeFullScore = String.valueOf(gestureSetup.getFullMarkScore());
            elementSetup.aiGesturePracticeScoreLimit = String.valueOf(gestureSetup.getLowestScore());
            List integers = Lists.transform(gestureSetup.getGestureDataList(), GestureData::getId);
            String content = JsonUtil.ListObject2Json(integers);
            elementSetup.aiGesturePracticeList = content;
        }

        if (isHomeworkType(2)) {
            // Only the true case writes scope "0". With allowInteractivity false, the stored scope
            // is left as it was.
            if (allowInteractivity) {
                elementSetup.allowInteractivityScope = String.valueOf(0);
            }
        }


        // 有设置截止时间才保存
        if (submissionTime.isDataAvailable()) {
            elementSetup.accept_submission_time = submissionTime.accept_submission_time;
            elementSetup.refuse_submission_time = submissionTime.refuse_submission_time;
        }

        // The before/after display flags stay untouched unless keyword saving is on and the type
        // supports keywords. The shield display flags are written only for type 2.
        if (isSaveIsShowKeyword && hasAiKeywordSetup()) {
            elementSetup.setShowAIKeywordBefore(isShowKeywordBefore);
            elementSetup.setShowAIKeywordAfter(isShowKeywordAfter);
            if (homeworkType == 2) {
                elementSetup.showAiShieldKeywordBefore = showAiShieldKeywordBefore;
                elementSetup.showAiShieldKeywordAfter = showAiShieldKeywordAfter;
            }
        }

        if (homeworkType == 2) {
            if (TextUtils.isEmpty(elementSetup.allowYTMYCalToScore)) {
                elementSetup.allowYTMYCalToScore = "0";
            }
            // When the default value is unset or above the full score, it falls back to 60% of the
            // expressive full score, kept at least 1. Examples: full 100 gives 60; full 1 gives
            // (int) 0.6 = 0, raised to 1; full 0 also gives 1. The full score is the one just
            // written from expressiveSetup above.
            int yTMYDefVal = NumberUtil.parseInt(elementSetup.yTMYDefVal);
            int full = NumberUtil.parseInt(elementSetup.ai_expressiveness_evaluation_full_score);
            if (TextUtils.isEmpty(elementSetup.yTMYDefVal) || yTMYDefVal > full) {
                yTMYDefVal = Math.max(Math.min((int) (full * 0.6), full), 1);
                elementSetup.yTMYDefVal = String.valueOf(yTMYDefVal);
            }
        }
    }

    @Override
    public HomeworkGestureSetup getGestureSetup() {
        return gestureSetup;
    }

    @Override
    public HomeworkExpressiveSetupBean getExpressiveSetup() {
        return expressiveSetup;
    }

    @Override
    public void setSpeakerMode(int submitWay) {
        // The mode is kept on the model and, when present, on the setup.
        this.speakerMode = submitWay;
        if (elementSetup != null) {
            elementSetup.speakerMode = submitWay;
        }

        // Mode 1 clears the AI feedback and drops the minimum-score limits of both the expressive
        // and keyword setups. Switching to another mode later does not restore them.
        if (submitWay == 1) {
            expressiveSetup.cleanAiFeedbackWithSpeakerMode(submitWay);
            expressiveSetup.setLowestSubLimit(false);
            expressiveSetup.setMinSubmitScore(0);
            keywordSetup.setLowestSubLimit(false);
            keywordSetup.setKwMinSubmitScore(0);
        }
    }

    @Override
    public void loadLorreNix(ErrorCallback callback) {
        // Only an existing element (edit mode) has a setting to fetch. In create mode the call
        // completes at once and leaves teacherSetupBean as it was. The callback must not be null
        // here.
        if (!isEditMode()) {
            callback.onCancel();
            return;
        }
        RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                        .getService(LorreNixApi.class).getLorreNix(getElementId()))
                .subscribe(new NoOpConsumer() {
                    public void onResult(LorreNixInfo result) {
                        super.accept(result);
                        teacherSetupBean = result;
                        callback.onCancel();
                    }

                    // The subscription calls accept. The cast assumes the stream emits
                    // LorreNixInfo, and onResult stores it before signalling.
                    @Override
                    public void accept(Object result) {
                        onResult((LorreNixInfo) result);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        // Reports the failure to the page, then still returns the base handler's
                        // result.
                        callback.onError(errorInfoBean.getErrorCode(), errorInfoBean.getErrorMessage());
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    @Override
    public LorreNixInfo getLorreNix() {
        return teacherSetupBean;
    }

    @Override
    public boolean isTemplateMissing() {
        // With elementEditable true the parent's limit data counts as the template. Otherwise
        // templateData does.
        return elementEditable ? templateLimitData == null : templateData == null;
    }

    @Override
    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    @Override
    public void setAiTotalScoreSwitch(boolean isAiScoreSwitch) {
        if (elementSetup == null) {
            return;
        }
        elementSetup.aiTotalScoreSwitch = AiSubtitleCheck.toBin(isAiScoreSwitch);
    }

    @Override
    public ElementBean getElementBean() {
        // Creates an empty bean on first access, so callers never get null. initSubmitBean later
        // replaces it with the real one.
        if (elementBean == null) {
            elementBean = new ElementBean();
        }
        return elementBean;
    }

    @Override
    public void loadPresentationNotes(String presentationElementId, ErrorCallback callback) {
        RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                        .getService(PresentationApi.class)
                        .fetchPresentationList(presentationElementId))
                .subscribe(new NoOpConsumer() {
                    public void onResult(PageList result) {
                        super.accept(result);
                        // A result without a page list clears presentationNotes.
                        presentationNotes = result == null ? null : result.list;
                        if (null != callback) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void accept(Object result) {
                        onResult((PageList) result);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        if (null != callback) {
                            callback.onError(errorInfoBean.getErrorCode(), errorInfoBean.getErrorMessage());
                        }
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    @Override
    public ElementDataBean getElementData() {
        return elementData;
    }

    @Override
    public EvaluateData getTemplateLimitData() {
        return templateLimitData;
    }

    @Override
    public void savePresentationNotes(String presentationElementId, List<ResourceImageBean> resourceImageBeans) {
        // Pairs each image's resource_id with a presentation id from the loaded pages. Nothing is
        // sent without an element id or images.
        if ((TextUtils.isEmpty(presentationElementId))
                || resourceImageBeans == null || resourceImageBeans.isEmpty()) {
            return;
        }
        Map<String, String> noteMap = buildNoteMap(presentationNotes);
        boolean hasEditKeyword = false;
        List<PresentationNote> presentationNoteList = new ArrayList<>();
        for (ResourceImageBean resourceImageBean : resourceImageBeans) {
            if (resourceImageBean == null || TextUtils.isEmpty(resourceImageBean.resource_id)) {
                continue;
            }
            String editNote = resourceImageBean.note;
            String oldNote = noteMap.get(resourceImageBean.resource_id);
            // Only a non-empty note that differs from the loaded one counts as an edit. A cleared
            // note is not an edit and falls back to the old note.
            if (!TextUtils.isEmpty(editNote) && !editNote.equals(oldNote)) {
                hasEditKeyword = true;
            }
            // Example: loaded notes {a: "x"}, images a with note "" and b with note "y". b is an
            // edit, so the request sends [a: "x", b: "y"].
            String process = TextUtils.isEmpty(editNote) ? oldNote : editNote;
            process = process == null ? "" : process;
            presentationNoteList.add(new PresentationNote(resourceImageBean.resource_id, process));
        }
        // Nothing is sent unless some note changed. When a request is sent, it lists every image,
        // with unchanged slides carrying their old note.
        if (!hasEditKeyword || presentationNoteList.isEmpty()) {
            return;
        }

        RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                        .getService(PresentationApi.class)
                        .savePresentationConfig(presentationElementId, 2,
                                JsonUtil.ListObject2Json(presentationNoteList)))
                .subscribe(new NoOpConsumer() {
                    @Override
                    public void accept(Object result) {
                        accept((ResponseBodyWrapper) result);
                    }

                    public void accept(ResponseBodyWrapper result) {
                        super.accept(result);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        // Failures here reach no callback; returning true is all the handler does.
                        return true;
                    }
                });
    }

    @Override
    public void setElementTitle(String elementTitle) {
        this.elementTitle = elementTitle;
    }

    @Override
    public boolean isReady() {
        return readyFlag;
    }

    @Override
    public List getKeywordTagList() {
        return keywordTagList;
    }

    @Override
    public void applyElementBundle(ElementBundle elementBundle) {
        if (elementBundle == null) {
            return;
        }

        // Merges only when both setups exist. syncSetup copies the bundle's values into the
        // current setup object, which stays in place.
        if (elementBundle.elementData != null && elementBundle.elementData.setup != null && elementSetup != null) {
            syncSetup(elementSetup, elementBundle.elementData.setup);
        }

        // A template parent makes the element editable against the parentInfo limits; otherwise
        // the limits are cleared. setElementEditable runs before the visibility check below
        // because it decides which field isTemplateMissing reads.
        boolean templateParent = elementBundle.templateParent;
        templateData = elementBundle.templateData;
        if (templateParent) {
            setTemplateLimitData(elementBundle.parentInfo);
            setElementEditable(true);
        } else {
            setTemplateLimitData(null);
            setElementEditable(false);
        }
        setAiFeedbackVisible(!isTemplateMissing());
    }

    @Override
    public int countSlidesWithKeywords() {
        if (presentationNotes == null) {
            return 0;
        }

        // Counts pages with a non-empty keywords list, skipping null pages.
        int keywordInfoSlideCount = 0;
        for (PresentationPage page : presentationNotes) {
            if (page == null) {
                continue;
            }

            if (page.keywords != null && !page.keywords.isEmpty()) {
                keywordInfoSlideCount++;
            }
        }

        return keywordInfoSlideCount;
    }

    @Override
    public List getAllKeywordTags() {
        // Merges both setups into one list for saving. Keywords are tagged type "1" and block
        // words type "2", the same split initKeywordSetup uses when reading tags back.
        // newArrayList runs the lazy Guava views once.
        List<KeywordTag> positive = keywordSetup.getKeywordsByMode();
        List<KeywordTag> black = blockWordSetup.getKeywords();
        return ListUtil.concat(
                Lists.newArrayList(Lists.transform(positive, keywordTag -> keywordTag.type("1"))),
                Lists.newArrayList(Lists.transform(black, keywordTag -> keywordTag.type("2"))));
    }

    @Override
    public boolean cancelExampleUploads() {
        boolean is = false;
        // Sign code 2 marks example uploads (see uploadResources); image uploads, code 1, keep
        // running. Returns whether any upload was cancelled.
        Iterator<UploadObj> iterator = pendingUploads.iterator();
        while (iterator.hasNext()) {
            UploadObj uploadObj = iterator.next();
            if (uploadObj.getSignCode() == 2) {
                uploadObj.cancel();
                iterator.remove();
                is = true;
            }
        }
        return is;
    }

    @Override
    public void setKeywordSetups(HomeworkKeywordSetupBean keywordSetup, HomeworkBlockWordSetup blockWordSetup) {
        // Needs elementSetup. The rule is copied into the setup at once. A null block-word setup
        // keeps the current one and its rule.
        elementSetup.ai_keyword_match_rule = keywordSetup.getMode();
        this.keywordSetup = keywordSetup;

        if (blockWordSetup != null) {
            elementSetup.aiShieldKeywordMatchRule = blockWordSetup.getMode();
            this.blockWordSetup = blockWordSetup;
        }
    }

    @Override
    public boolean shouldTriggerAutomatic() {
        // True only when the strict AI-addition flag is set, the purchase info has notBuyout with
        // freeTimes equal to freeTimeMax, and the type is 1 or 2.
        final ZenvoRioInfo zenvoRioInfo = getZenvoRioInfo();
        final boolean openAIAdditionFun = getElementSetup() != null && getElementSetup().isOpenAIAdditionFunStrict();
        final boolean triggerAutomatic = zenvoRioInfo != null && zenvoRioInfo.notBuyout
                && zenvoRioInfo.freeTimes == zenvoRioInfo.freeTimeMax && isScoredHomeworkType();
        return openAIAdditionFun && triggerAutomatic;
    }

    @Override
    public void applyBasicInfo(String title, String desc, String type_name, String startHint) {
        // Needs homeworkEditBean from initSubmitBean. The index comes from the router only when
        // creating; editing keeps the index copied from the loaded element.
        homeworkEditBean.title = title;
        homeworkEditBean.desc = desc;

        if (elementSetup != null) {
            elementSetup.homeworkType = String.valueOf(homeworkType);
            elementSetup.speakerMode = speakerMode;
        }

        if (!isEditMode()) {
            homeworkEditBean.index = zenvoRioHolder.getSessionIndex();
        }

        if (elementSetup != null) {
            // A type_name that is empty or equal to startHint is stored as "", so the hint text is
            // never saved as a name.
            if (!TextUtils.isEmpty(type_name) && !type_name.equals(startHint)) {
                elementSetup.type_name = type_name;
            } else {
                elementSetup.type_name = "";
            }
        }
    }

    @Override
    public boolean isPresentationCommentaryEnabled() {
        return presentationCommentaryEnabled;
    }

    @Override
    public boolean isExpressiveOpen() {
        // With no setup yet, this reports open.
        return elementSetup == null || elementSetup.isExpressiveOpenRelaxed();
    }

    @Override
    public void setRecordPresentation(int value) {
        // Needs elementSetup; there is no null check.
        elementSetup.recordPresentation = value;
    }

    @Override
    public boolean isTemplateState() {
        return zenvoRioHolder.isTemplateState();
    }

    @Override
    public void initExpressiveSetup() {
        if (elementSetup == null) {
            return;
        }

        // ai反馈模板
        AiFeedbackTemplateItem item = AiFeedbackTemplateItem.valueOf(elementSetup.ai_label);
        expressiveSetup.setAiFeedbackTemplateItem(item == null ? AiFeedbackTemplateItem.getDefault() : item);
        expressiveSetup.setAiFeedbackTemplateId(item == null ? "-1" : elementSetup.select_ai_template);

        // 低于多少分不能提交
        int minSubmitScore = NumberUtil.parseInt(elementSetup.aiScoreLimitLowest);
        expressiveSetup.setMinSubmitScore(minSubmitScore);

        // 作业总分
        int fullScore = NumberUtil.parseInt(elementSetup.ai_expressiveness_evaluation_full_score);
        // A non-positive stored full score keeps the setup's current full mark.
        if (fullScore > 0) {
            expressiveSetup.setFullMarkScore(fullScore);
        }
        // The lowest-score switch is derived: it is on exactly when a positive minimum was saved.
        expressiveSetup.setLowestSubLimit(minSubmitScore > 0);
    }

    @Override
    public List getKeywords() {
        return keywordSetup.getKeywordsByMode();
    }

    @Override
    public void loadResources(String parent_id, ErrorCallback callback) {
        // Asks for types 8, 10 and 17, the three kinds applyResourceData handles. The raw list is
        // kept for that method.
        ApiResourceListGetV2 request = new ApiResourceListGetV2();
        request.parent_id = parent_id;
        request.parent_type = "4";
        request.resource_type = "8,10,17";
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String msg, String hint, ApiObj apiObj) {
                resourceDataList = request.resourceDataListV2;
                if (null != callback) {
                    callback.onCancel();
                }
            }

            @Override
            public void failure(String msg, String hint, String trackId) {
                if (null != callback) {
                    callback.onError(msg, hint);
                }
            }

            @Override
            public void end() {
                if (null != callback) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void retainPresentationNotes(Set checkedSlideIds) {
        if (presentationNotes == null) {
            return;
        }

        // Null pages are dropped, and a null set drops every page. Example: ids {a} over pages a
        // and b keeps only a.
        presentationNotes.removeIf(page -> {
            if (page == null || checkedSlideIds == null) return true;
            return !checkedSlideIds.contains(page.presentationId);
        });
    }

    @Override
    public AiDigitalHumanResource getDigitalHumanResource() {
        return digitalHumanResource;
    }

    @Override
    public boolean isCopyMode() {
        return zenvoRioHolder.isTemplateState();
    }

    @Override
    public boolean isOpenAIAdditionFun() {
        return openAIAdditionFun;
    }

    @Override
    public void setSubmissionTime(long acceptSubmissionTime, long refuseSubmissionTime) {
        submissionTime.setAccept_submission_time(acceptSubmissionTime);
        submissionTime.setRefuse_submission_time(refuseSubmissionTime);
        // Logged at error level only so the stored times show in the log.
        UMULog.e("HomeworkModel", "setSubmissionTime : " + submissionTime.toString());
    }

    @Override
    public String getExampleUrl() {
        if (null == exampleResource) {
            return null;
        }
        return exampleResource.url;
    }

    /**
     * Pages without an id or with an empty note are left out, so a missing key means no saved
     * note. A repeated id keeps the last page's note.
     */
    public final Map<String, String> buildNoteMap(List<PresentationPage> pages) {
        Map<String, String> noteMap = new HashMap<>();
        if (pages != null) {
            for (PresentationPage page : pages) {
                if (page != null && !TextUtils.isEmpty(page.presentationId) && !TextUtils.isEmpty(page.note)) {
                    noteMap.put(page.presentationId, page.note);
                }
            }
        }
        return noteMap;
    }

    @Override
    public int countSlidesWithNotes() {
        // Counts pages with non-empty content, not the note field that buildNoteMap reads.
        if (presentationNotes == null) {
            return 0;
        }

        int noteSlideCount = 0;
        for (PresentationPage page : presentationNotes) {
            if (page != null && !TextUtils.isEmpty(page.content)) {
                noteSlideCount++;
            }
        }
        return noteSlideCount;
    }

    @Override
    public SessionData buildSessionData(final boolean isDraleViaEnable,
                          final boolean isAiDraleViaEnable) {
        // Projects the edited state into a session payload of type 16. Both AI switches come from
        // the arguments, not elementSetup, and the expressive full score comes from
        // expressiveSetup. Needs homeworkEditBean and elementSetup.
        SessionData sessionData = new SessionData();
        sessionData.sessionInfo = new SessionInfo();
        sessionData.sessionInfo.sessionType = 16;
        sessionData.sessionInfo.sessionId = getElementId();
        // Creates and keeps an extend bean on homeworkEditBean when missing, so this builder also
        // changes the bean.
        if (homeworkEditBean.extend == null) {
            homeworkEditBean.extend = new ElementExtendBean();
        }
        sessionData.sessionInfo.setSessionInUse("1".equals(homeworkEditBean.extend.session_in_use));
        sessionData.sessionInfo.is_require = AiSubtitleCheck.toBinStr(homeworkEditBean.isRequire());
        SessionSetupBean sessionSetupBean = new SessionSetupBean();
        sessionData.sessionInfo.setup = sessionSetupBean;

        sessionSetupBean.initHomeworkParam();
        sessionSetupBean.allowInteractivity = elementSetup.allowInteractivity;
        sessionSetupBean.allowInteractivityScope = elementSetup.allowInteractivityScope;
        sessionSetupBean.allowResubmit = elementSetup.allowResubmit;
        sessionSetupBean.allowViewTimelineComments = elementSetup.allowViewTimelineComments;

        sessionSetupBean.full_marks = elementSetup.fullMarks;
        //作业班级评分
        sessionSetupBean.allow_student_score = elementSetup.allowStudentScore;
        sessionSetupBean.ai_switch = AiSubtitleCheck.toBinStr(isDraleViaEnable);
        sessionSetupBean.homework_type = String.valueOf(homeworkType);
        sessionSetupBean.mediaTimeLimitLowest = elementSetup.mediaTimeLimitLowest;
        //最小作答字数
        sessionSetupBean.minTextNum = elementSetup.minTextNum;
        //最小作答图片数量
        sessionSetupBean.minImgNum = elementSetup.minImgNum;
        sessionSetupBean.aiExpressivenessEvaluationFullScore = String.valueOf(expressiveSetup.getFullMarkScore());
        sessionSetupBean.yTMYDefVal = elementSetup.yTMYDefVal;
        sessionSetupBean.allowYTMYCalToScore = elementSetup.allowYTMYCalToScore;
        sessionSetupBean.isDisplayAsrText = elementSetup.isDisplayAsrText;
        sessionSetupBean.isBlurredBackground = elementSetup.isBlurredBackground;
        sessionSetupBean.aiVoiceCheckSwitch = AiSubtitleCheck.toBinStr(isAiDraleViaEnable);
        sessionSetupBean.mediaTimeHighestLimit = elementSetup.mediaTimeHighestLimit;
        return sessionData;
    }

    @Override
    public Observable<List<GestureData>> loadGestureElement() {
        // Returns the request without subscribing; nothing is stored on the model.
        return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(GestureElementApi.class).fetchElementDetail(getElementId()));
    }

    @Override
    public boolean isEditMode() {
        // Edit state lives on the router params, so setRouterParams and setEditMode both change
        // it.
        return zenvoRioHolder.isEditPageState();
    }

    @Override
    public boolean isHomeworkType(int type) {
        return homeworkType == type;
    }

    @Override
    public void setResubmitAllowed(boolean resubmitAllowed) {
        this.resubmitAllowed = resubmitAllowed;
    }

    public List getShieldKeywords() {
        return blockWordSetup.getKeywords();
    }

    @Override
    public boolean isAiTotalScoreOn() {
        return elementSetup != null && AiSubtitleCheck.fromBin(elementSetup.aiTotalScoreSwitch);
    }

    @Override
    public void updateExpressiveSetup(HomeworkExpressiveSetupBean newSetup) {
        // Needs elementSetup. The old full mark is read before the setup is replaced, because the
        // default value is scaled by new / old.
        int oldFullMarkScore = expressiveSetup.getFullMarkScore();
        expressiveSetup = newSetup;
        int newFullMarkScore = newSetup.getFullMarkScore();
        // 按新旧满分比例换算默认分
        int defVal = Math.max(Math.min(newFullMarkScore,
                (int) (NumberUtil.parseInt(elementSetup.yTMYDefVal) * (newFullMarkScore * 1.0 / oldFullMarkScore))), 1);
        elementSetup.yTMYDefVal = String.valueOf(defVal);
        elementSetup.ai_expressiveness_evaluation_full_score = String.valueOf(newFullMarkScore);
        // Once set, it stays true even if a later update restores the old full mark.
        expressiveScoreChanged = expressiveScoreChanged || oldFullMarkScore != newFullMarkScore;
    }

    @Override
    public ElementTimeParams getElementTimeParams() {
        // A new homework (no element id) sends style 0 with only the non-zero timestamps. An
        // existing one sends style 1 with just its element id.
        String elementId = zenvoRioHolder.getElementId();
        if (TextUtils.isEmpty(elementId)) {
            final ElementTimeParams elementTimeParams = new ElementTimeParams().setStyle(0);

            if (submissionTime.accept_submission_time != 0) {
                elementTimeParams.setStartTimestamp(String.valueOf(submissionTime.accept_submission_time));
            }
            if (submissionTime.refuse_submission_time != 0) {
                elementTimeParams.setEndTimestamp(String.valueOf(submissionTime.refuse_submission_time));
            }
            return elementTimeParams;
        }

        return new ElementTimeParams().setElementId(elementId).setStyle(1);
    }

    public String getGroupId() {
        return zenvoRioHolder.getParentId();
    }

    @Override
    public boolean interceptAiValueAdded(int homeworkType) {
        // Type 2 in speaker mode 1 never intercepts. Otherwise the bridge decides from the type
        // and the purchase info.
        if (homeworkType == 2 && speakerMode == 1) {
            return false;
        }

        HashMap<String, Object> extendMap = new HashMap<>();
        extendMap.put("homeworkType", homeworkType);
        extendMap.put("ZenvoRioInfo", zenvoRioHolder.getZenvoRioInfo());
        FlutterPluginBridge flutterPluginBridge = Router.getService(FlutterPluginBridge.class);
        return flutterPluginBridge.shouldIntercept("element/homework/aiValueAdded", extendMap);
    }

    /**
     * The list must not be null. selvaVexList is rebuilt on each call. The example and digital
     * human resources are overwritten only when such an entry is present, and the last one wins.
     */
    @Override
    public void applyResourceData(List<ResourceDataListV2> resourceDataListV2s) {
        selvaVexList = new ArrayList<>();
        for (ResourceDataListV2 v2 : resourceDataListV2s) {
            // Type 8 becomes an image holding only id, thumbnail and size. Type 10 becomes the
            // example with its URL. Type 17 supplies its data object directly. Other types are
            // ignored.
            if (v2.resource_type == 8) {
                ResourceImageBean resourceImageBean = new ResourceImageBean();
                resourceImageBean.resource_id = v2.resource_id;
                resourceImageBean.thumb_url = v2.thumb_url;
                resourceImageBean.file_size = v2.file_size;
                selvaVexList.add(resourceImageBean);
            } else if (v2.resource_type == 10) {
                exampleResource = new ResourceHomeworkExampleBean();
                exampleResource.resource_id = v2.resource_id;
                exampleResource.url = v2.getUrl();
            } else if (v2.resource_type == 17) {
                digitalHumanResource = v2.data;
            }
        }
    }

    @Override
    public void loadKeywords(String parentId, ErrorCallback callback) {
        // The whole returned tag list lands in keywordTagList; initKeywordSetup splits it by type.
        ApiKeywordsGet request = new ApiKeywordsGet();
        request.parentType = "4";
        request.parentId = parentId;
        request.type = "0";
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String msg, String hint, ApiObj apiObj) {
                keywordTagList = request.keywordTagList;
                if (null != callback) {
                    callback.onCancel();
                }
            }

            @Override
            public void failure(String msg, String hint, String trackId) {
                if (null != callback) {
                    callback.onError(msg, hint);
                }
            }

            @Override
            public void end() {
                if (null != callback) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void loadZenvoRio(String elementId, ErrorCallback callback) {
        // A null result keeps the previous info. Success, failure and end each come from separate
        // consumers; end comes from the third consumer's run.
        Router.getService(TouchService.class)
                .getZenvoRioForElement(elementId, 1)
                .subscribe(new NoOpConsumer() {
                    public void onResult(ZenvoRioInfo result) {
                        if (result != null) {
                            zenvoRioHolder.setZenvoRioInfo(result);
                        }
                        if (null != callback) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void accept(Object result) {
                        onResult((ZenvoRioInfo) result);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        if (null != callback) {
                            callback.onError(errorInfoBean.getErrorCode(), errorInfoBean.getErrorMessage());
                        }
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.end();
                        }
                    }
                });
    }

    @Override
    public boolean needsPurchase(boolean enable) {
        // Only types 1 and 2 can need a purchase, and type 2 in speaker mode 1 never does.
        if (!isScoredHomeworkType()) {
            return false;
        }

        if (homeworkType == 2 && speakerMode == 1) {
            return false;
        }

        final ZenvoRioInfo zenvoRioInfo = getZenvoRioInfo();
        // All must hold: the feature is requested, and the user is the creator with notBuyout, not
        // free and a balance of 0 or less.
        return enable && zenvoRioInfo != null
                && zenvoRioInfo.isCreator
                && zenvoRioInfo.notBuyout
                && !zenvoRioInfo.isFree
                && zenvoRioInfo.balance <= 0;

    }

    public boolean isScoredHomeworkType() {
        // Types 1 (audio) and 2 (video) in isHomeworkTypeEnabled. These drive voice check,
        // purchase and the automatic trigger.
        return homeworkType == 1 || homeworkType == 2;
    }

    public final boolean isAiValueAddedType(int homeworkType) {
        // The argument decides, not the field. With the LLM permission enabled, no type counts.
        // Otherwise type 3 counts, and so does any type when neither isCn nor isCo holds.
        if (TeacherAiPermissions.isAiHomeworkLlmEnabled()) {
            return false;
        }
        return homeworkType == 3 || !(VersionTypeHelper.isCn() || VersionTypeHelper.isCo());
    }

    @Override
    public void cancelUploads() {
        // Cancels every pending upload, images and examples alike.
        UploadObj.cancelAll(pendingUploads);
        pendingUploads.clear();
    }

    @Override
    public void setPresentationCommentary(boolean isOpen) {
        if (elementSetup == null) {
            return;
        }
        // Stored as 1 or 0. Loaded setups may hold null, which applyDefaultAiScore and
        // initSubmitBean treat as off.
        elementSetup.aiPresentationCommentary = isOpen ? 1 : 0;
    }

    @Override
    public void initSubmitBean(ElementDataBean elementDataBean) {
        // Builds a fresh ElementBean under the router's parent id and element id, with
        // homeworkEditBean as its data. It replaces any bean created earlier by getElementBean.
        initialized = true;
        elementBean = new ElementBean();
        elementBean.parentId = getGroupId();
        elementBean.parentType = "1";
        elementBean.elementId = getElementId();

        homeworkEditBean = new HomeworkEditBean();
        elementBean.elementData = homeworkEditBean;

        // A new homework gets default parameters, with ASR text shown, speaker mode 0 and no
        // blurred background.
        if (elementDataBean == null) {
            elementSetup = new ElementSetupBean();
            elementSetup.initHomeworkParam();
            elementSetup.isDisplayAsrText = true;
            elementSetup.speakerMode = 0;
            elementSetup.isBlurredBackground = false;
        } else {
            homeworkEditBean.isRequire = elementDataBean.isRequire;
            homeworkEditBean.accessPermission = elementDataBean.accessPermission;
            homeworkEditBean.index = elementDataBean.index;
            if (elementDataBean.extend != null) {
                homeworkEditBean.extend = new ElementExtendBean();
                homeworkEditBean.extend.session_in_use = elementDataBean.extend.session_in_use;
                sessionInUse = "1".equals(elementDataBean.extend.session_in_use);
            }
            // The loaded setup is used by reference, so later edits also change
            // elementDataBean.setup.
            elementSetup = elementDataBean.setup;
            // 未设置总分比例时使用默认比例
            if (elementSetup.aiTotalScoreExpressiveRate <= 0
                    && elementSetup.aiTotalScoreKeywordRate <= 0
                    && elementSetup.aiTotalScorePresentationRate <= 0) {
                AITotalScore totalScore = AITotalScore.defaultFor(
                        elementSetup.aiPresentationCommentary != null
                                && elementSetup.aiPresentationCommentary == 1,
                        elementSetup.isOpenHomeworkKeywordMode(),
                        elementSetup.isExpressiveOpenRelaxed());
                elementSetup.aiTotalScoreKeywordRate = totalScore.keywordsProportion;
                elementSetup.aiTotalScoreExpressiveRate = totalScore.expressiveProportion;
                elementSetup.aiTotalScorePresentationRate = totalScore.presentationProportion;
            }
            UMULog.e("HomeworkModel", "initSubmitBean : " + elementSetup.toStringAIPart());
        }
        // The saved element carries its setup (HomeworkPresenter reads its homework type after a save),
        // which is written as a homework's (type 16).
        elementSetup.setElementType(16);
        // From here on, homeworkEditBean.setup and elementSetup are the same object, so edits
        // through elementSetup appear in this bean.
        homeworkEditBean.setup = elementSetup;
    }

    @Override
    public void setElementEditable(boolean isEditType) {
        this.elementEditable = isEditType;
    }

    @Override
    public ResourceHomeworkExampleBean getExampleResource() {
        return exampleResource;
    }

    public final void onSessionLoaded(ErrorCallback callback, SessionData data) {
        // A null result keeps the previous sessionData, and the callback still gets onCancel and
        // end.
        if (data != null) {
            sessionData = data;
        }
        if (callback != null) {
            callback.onCancel();
            callback.end();
        }
    }

    @Override
    public boolean isSessionInUse() {
        return sessionInUse;
    }

    @Override
    public void setGestureSetup(HomeworkGestureSetup gestureSetup) {
        this.gestureSetup = gestureSetup;
    }

    @Override
    public boolean resetKeywordModes(int homeworkType) {
        // Same rule as the end of initKeywordSetup: each mode becomes "1" when a keyword mode is
        // present, else "-1". Other types are left unchanged and return false.
        if (isAiValueAddedType(homeworkType)) {
            if (keywordSetup.hasKeywordMode()) {
                keywordSetup.setMode("1");
            } else {
                keywordSetup.setMode("-1");
            }

            if (blockWordSetup.isKeywordMode()) {
                blockWordSetup.setMode("1");
            } else {
                blockWordSetup.setMode("-1");
            }
            return true;
        }
        return false;
    }


    @Override
    public Set getCheckedSlideIds() {
        // A slide counts as checked when it has content or keywords. Pages without an id are
        // skipped, so the set holds the same ids that retainPresentationNotes matches.
        Set<String> checkedSet = new HashSet<>();
        if (presentationNotes == null) {
            return checkedSet;
        }
        for (PresentationPage page : presentationNotes) {
            if (page == null || TextUtils.isEmpty(page.presentationId)) {
                continue;
            }

            boolean noteEmpty = TextUtils.isEmpty(page.content);
            boolean hasKeywords = page.keywords != null && !page.keywords.isEmpty();
            if (!noteEmpty || hasKeywords) {
                checkedSet.add(page.presentationId);
            }
        }

        return checkedSet;
    }

    @Override
    public String getElementId() {
        return zenvoRioHolder.getElementId();
    }

    @Override
    public Map buildExpressiveParams() {
        Map<String, Object> param = new HashMap<>();
        // The template list goes into CacheHolder under a fresh id, and only that id is put in the
        // map. The expressive setup is put in by reference, after its AI-addition flag is synced.
        int id = CacheHolder.nextId();
        expressiveSetup.setOpenAIAdditionFun(openAIAdditionFun);
        param.put("large_data_id", id);
        param.put("homework_ai_expressive_setup", expressiveSetup);
        param.put("homework_is_in_use", sessionInUse);
        param.put("homework_speaker_mode", speakerMode);
        CacheHolder.getInstance().putObject(id, aiFeedbackTemplates);
        return param;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean hasAiKeywordSetup() {
        // Keyword and shield-word settings exist only for types 1, 2 and 3.
        return homeworkType == 2
                || homeworkType == 1
                || homeworkType == 3;
    }

    public final void applyDefaultAiScore(boolean isDraleViaEnable,
                                     boolean isAiHomeworkOn) {
        // Turns the AI total score switch off and rewrites all three rates. Presentation
        // commentary counts only when the global config enabled it and the setup has it set to 1.
        elementSetup.aiTotalScoreSwitch = 0;
        AITotalScore totalScore = AITotalScore.defaultFor(
                presentationCommentaryEnabled
                        && elementSetup.aiPresentationCommentary != null
                        && elementSetup.aiPresentationCommentary == 1,
                isAiHomeworkOn,
                isDraleViaEnable);
        elementSetup.aiTotalScoreExpressiveRate = totalScore.expressiveProportion;
        elementSetup.aiTotalScoreKeywordRate = totalScore.keywordsProportion;
        elementSetup.aiTotalScorePresentationRate = totalScore.presentationProportion;
    }

    @Override
    public void applySessionInfo(SessionInfo sessionInfo) {
        // Reverse of buildSessionData for the shared fields; needs homeworkEditBean and
        // elementSetup. is_require is applied even when the session has no setup.
        homeworkEditBean.setRequire(AiSubtitleCheck.isTrue(sessionInfo.is_require));
        SessionSetupBean setup = sessionInfo.setup;
        if (setup == null) {
            return;
        }
        elementSetup.allowInteractivity = setup.allowInteractivity;
        elementSetup.allowInteractivityScope = setup.allowInteractivityScope;
        elementSetup.allowResubmit = setup.allowResubmit;
        elementSetup.allowViewTimelineComments = setup.allowViewTimelineComments;
        elementSetup.fullMarks = setup.full_marks;
        //作业班级评分
        elementSetup.allowStudentScore = setup.allow_student_score;
        elementSetup.aiSwitch = setup.ai_switch;
        elementSetup.mediaTimeLimitLowest = setup.mediaTimeLimitLowest;
        elementSetup.minTextNum = setup.minTextNum;
        elementSetup.minImgNum = setup.minImgNum;
        elementSetup.allowYTMYCalToScore = setup.allowYTMYCalToScore;
        elementSetup.yTMYDefVal = setup.yTMYDefVal;
        elementSetup.isDisplayAsrText = setup.isDisplayAsrText;
        elementSetup.isBlurredBackground = setup.isBlurredBackground;
        elementSetup.mediaTimeHighestLimit = setup.mediaTimeHighestLimit;
    }

    @Override
    public void initGestureSetup(List data) {
        // A non-positive saved full score keeps the default. A positive score limit also switches
        // the lowest-score limit on.
        int aiGesturePracticeFullScore = NumberUtil.parseInt(elementSetup.aiGesturePracticeFullScore);
        if (aiGesturePracticeFullScore > 0) {
            gestureSetup.setFullMarkScore(aiGesturePracticeFullScore);
        }
        int aiGesturePracticeScoreLimit = NumberUtil.parseInt(elementSetup.aiGesturePracticeScoreLimit);
        gestureSetup.setLowestScore(aiGesturePracticeScoreLimit);
        gestureSetup.setLowestLimit(NumberUtil.parseInt(elementSetup.aiGesturePracticeScoreLimit) > 0);

        gestureSetup.setGestureDataList(data);
        gestureSetup.setAllowSkipAiGesture(AiSubtitleCheck.isTrue(elementSetup.allowSkipAiGesture));
    }

    @Override
    public void setAiFeedbackVisible(boolean aiFeedbackVisible) {
        this.aiFeedbackVisible = aiFeedbackVisible;
    }

    @Override
    public ElementSetupBean getElementSetup() {
        return elementSetup;
    }


    @Override
    public void loadTemplate(String templateId, final SuccessCallback2 callback) {
        // Unlike the other loaders, this hands the template to the callback instead of storing it.
        ApiElementTemplateGet request = new ApiElementTemplateGet();
        request.templateId = templateId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String msg, String hint, ApiObj apiObj) {
                if (callback != null) {
                    callback.success(request.mouldData);
                }
            }

            @Override
            public void failure(String msg, String hint, String trackId) {
                if (callback != null) {
                    callback.onError(msg, hint);
                }
            }

            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public String getTemplateId() {
        return zenvoRioHolder.getTemplateId();
    }

    @Override
    public String getCurrentElementId() {
        // Uses elementBean's id once a bean exists, else the router's id.
        if (elementBean != null) {
            return elementBean.elementId;
        } else {
            return getElementId();
        }
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public HomeworkKeywordSetupBean getKeywordSetup() {
        return keywordSetup;
    }

    @Override
    public Map buildGestureParams() {
        Map<String, Object> param = new HashMap<>();
        // Passes a clone, so the page edits its own copy; setGestureSetup brings changes back.
        param.put("homework_ai_gesture_set_up", gestureSetup.clone());
        param.put("homework_is_in_use", sessionInUse);
        return param;
    }

    @Override
    public int getHomeworkType() {
        return homeworkType;
    }

    @Override
    public boolean isResubmitAllowed() {
        return resubmitAllowed;
    }

    @Override
    public void setSessionInUse(boolean isInUse) {
        this.sessionInUse = isInUse;
    }

    @Override
    public void loadGlobalConfig(ErrorCallback callback) {
        // Uses the HOST_M host and passes the current time. The callback must not be null.
        RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_M)
                        .getService(GlobalConfigApi.class)
                        .fetchGlobalConfig(System.currentTimeMillis()))
                .subscribe(new NoOpConsumer() {
                    public void onResult(HomeworkConfig result) {
                        super.accept(result);
                        if (result != null && result.config != null
                                && result.config.imageLimit != null) {
                            Map<Integer, Integer> limit = new HashMap<>();
                            for (Map.Entry<String, Integer> entry : result.config.imageLimit.entrySet()) {
                                // Keys arrive as strings and are parsed to ints. Entries with a
                                // non-positive key or value are dropped, so {"3": 9, "1": 0, "0":
                                // 4} keeps only 3 → 9.
                                int key = NumberUtil.parseInt(entry.getKey());
                                if (key > 0 && entry.getValue() != null && entry.getValue() > 0) {
                                    limit.put(key, entry.getValue());
                                }
                            }
                            // imageLimits is replaced only when the config carries a limit map;
                            // otherwise the previous limits stay.
                            imageLimits = limit;
                        }
                        if (result != null && result.config != null) {
                            presentationCommentaryEnabled = result.config.aiPresentationCommentaryEnable == 1;
                        }
                        // Completion is signalled even for a null result.
                        callback.onCancel();
                    }

                    @Override
                    public void accept(Object result) {
                        onResult((HomeworkConfig) result);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        callback.onError(errorInfoBean.getErrorCode(), errorInfoBean.getErrorMessage());
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    @Override
    public void setTemplateLimitData(EvaluateData templateLimitData) {
        this.templateLimitData = templateLimitData;
    }

    @Override
    public void setSelectParams(HomeworkSelectParams params) {
        this.selectParams = params;
    }

    @Override
    public int getImageLimit(int type) {
        // Example: with limits {3: 9}, type 3 gives 9 and type 1 gives the default 200.
        if (imageLimits != null) {
            Integer value = imageLimits.get(type);
            if (value != null && value > 0) {
                return value;
            }
        }
        return 200;
    }

    @Override
    public AITotalScore getAiTotalScore() {
        // Returns a new object each time; changes go back through setAiTotalScore.
        if (elementSetup == null) {
            return new AITotalScore();
        }
        return new AITotalScore(
                elementSetup.aiTotalScoreExpressiveRate,
                elementSetup.aiTotalScoreKeywordRate,
                elementSetup.aiTotalScorePresentationRate);
    }

    @Override
    public void setPresentationReview(boolean isOpen) {
        // Needs elementSetup; there is no null check.
        elementSetup.presentationReviewSwitch = isOpen ? 1 : 0;
    }

    @Override
    public Map buildKeywordParams(String from) {
        // Moves both setups to their positive modes before handing them off, the same as
        // switchKeywordModes(true). The setups pass through LargeDataStorage, and only what add
        // returns goes in the map.
        keywordSetup.adjustModeUp(homeworkType);
        blockWordSetup.switchPositiveMode(homeworkType);
        Map<String, Object> params = new HashMap<>();
        params.put("homework_ai_keyword_setup_data",
                LargeDataStorage.INSTANCE.add(keywordSetup));
        params.put("homework_ai_block_word_setup_data",
                LargeDataStorage.INSTANCE.add(blockWordSetup));
        // Uses the field homeworkType; the from argument only fills homework_ai_words_type.
        params.put("homework_ai_keyword_is_single_type", isAiValueAddedType(this.homeworkType));
        params.put("homework_is_in_use", sessionInUse);
        params.put("homework_ai_words_type", from);
        params.put("homework_speaker_mode", speakerMode);
        params.put(
                "homework_ai_presentation_commentary",
                elementSetup != null && elementSetup.isOpenAiPresentationCommentary()
        );
        return params;
    }

    @Override
    public TemplateData getTemplateData() {
        return templateData;
    }

    @Override
    public SessionData getSessionData() {
        return sessionData;
    }

    @Override
    public List getResourceDataList() {
        return resourceDataList;
    }

    @Override
    public void setHomeworkType(int homeworkType) {
        // Keeps the setup's string copy of the type in step.
        this.homeworkType = homeworkType;
        if (this.elementSetup != null) {
            elementSetup.homeworkType = String.valueOf(homeworkType);
        }
    }

    @Override
    public boolean isExpressiveScoreChanged() {
        return expressiveScoreChanged;
    }

    @Override
    public void setOpenAIAdditionFun(boolean enable) {
        openAIAdditionFun = enable;
        // Turning the addition off also strips the feedback template in place; turning it on
        // changes nothing else.
        if (!openAIAdditionFun) {
            updateAiFeedback(expressiveSetup.getAiFeedbackTemplateItem());
        }
    }

    public final void updateAiFeedback(AiFeedbackTemplateItem aiFeedbackTemplateItem) {
        if (null != aiFeedbackTemplateItem) {
            // Mutates the item in place. From setOpenAIAdditionFun this is the item held by
            // expressiveSetup. If clearing smooth and speed leaves every dimension closed, smile
            // gets a fixed content value.
            aiFeedbackTemplateItem.smooth = null;
            aiFeedbackTemplateItem.speed = null;
            if (aiFeedbackTemplateItem.isAllDimensionClosed()) {
                aiFeedbackTemplateItem.smile = AiFeedbackTemplateItemContent.valueOf(10);
            }
            UMULog.e("updateAiFeedback", aiFeedbackTemplateItem.toString());
        }
    }

    @Override
    public boolean isHomeworkTypeEnabled(int intentType) {
        FlutterPluginBridge flutterPluginBridge = Router.getService(FlutterPluginBridge.class);
        // Each known type asks the bridge for its route; unknown types count as enabled.
        switch (intentType) {
            case 1: // 音频作业
                return flutterPluginBridge.isEnabled("element/homework/audio");
            case 2: // 视频作业
                return flutterPluginBridge.isEnabled("element/homework/video");
            case 3: // 图文作业
                return flutterPluginBridge.isEnabled("element/homework/imgtxt");
            case 4: // 文件作业
                return flutterPluginBridge.isEnabled("element/homework/document");
            case 5: // 手势练习
                return flutterPluginBridge.isEnabled("element/homework/gesturePractice");
            default:
                return true;
        }
    }

    @Override
    public List getSelvaVexList() {
        return selvaVexList == null ? new ArrayList<>() : selvaVexList;
    }

    @Override
    public void loadAiFeedbackTemplates(ErrorCallback callback) {
        ApiAiFeedbackTemplateList request = new ApiAiFeedbackTemplateList();
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String msg, String hint, ApiObj apiObj) {
                // Stored for buildExpressiveParams, which passes them through CacheHolder.
                aiFeedbackTemplates = request.templates;
                if (null != callback) {
                    callback.onCancel();
                }
            }

            @Override
            public void failure(String msg, String hint, String trackId) {
                if (null != callback) {
                    callback.onError(msg, hint);
                }
            }

            @Override
            public void end() {
                if (null != callback) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public int getSpeakerMode() {
        return speakerMode;
    }

    @Override
    public ZenvoRioInfo getZenvoRioInfo() {
        return zenvoRioHolder.getZenvoRioInfo();
    }

    @Override
    public HomeworkBlockWordSetup getBlockWordSetup() {
        return blockWordSetup;
    }

    @Override
    public void loadSession(String sessionId, final ErrorCallback callback) {
        // Success and failure share one path, with failure handing null to onSessionLoaded.
        // onStart and onFinish do nothing, so the callback's end comes from onSessionLoaded.
        final ObjectCallback successCallback = data -> onSessionLoaded(callback, (SessionData) data);
        HttpRequestData.httpSessionResult(true, sessionId, new ApiCallback2() {
            public void onSessionResult(boolean isRefresh, SessionData data) {
                successCallback.callback(data);
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                successCallback.callback(null);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean isRefresh, Object data) {
                onSessionResult(isRefresh, (SessionData) data);
            }

        });
    }

    @Override
    public void setAiTotalScore(AITotalScore totalScore) {
        // Copies the three rates; the switch itself is set by setAiTotalScoreSwitch.
        if (elementSetup == null) {
            return;
        }
        elementSetup.aiTotalScoreExpressiveRate = totalScore.expressiveProportion;
        elementSetup.aiTotalScoreKeywordRate = totalScore.keywordsProportion;
        elementSetup.aiTotalScorePresentationRate = totalScore.presentationProportion;
    }

    @Override
    public boolean isOpenAIAdditionFunRelaxed() {
        // Counts a missing setup as on, unlike the strict check in shouldTriggerAutomatic.
        return elementSetup == null || elementSetup.isOpenAIAdditionFunRelaxed();
    }

    @Override
    public void setAllowTeacherScoreWhenMultiEval(String allow_teacher_score_when_multi_eval) {
        if (elementSetup != null) {
            elementSetup.allow_teacher_score_when_multi_eval = allow_teacher_score_when_multi_eval;
        }
    }

    @Override
    public void logTemplateUse(String element_id, String template_id) {
        // The result is never seen, because every callback is empty.
        ApiTemplateLog apiTemplateLog = new ApiTemplateLog();
        apiTemplateLog.element_id = element_id;
        apiTemplateLog.template_id = template_id;
        ApiAgent.request(apiTemplateLog.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
            }

            @Override
            public void failure(String s, String s1, String s2) {
            }

            @Override
            public void onToast(int i, String s) {
            }

            @Override
            public void start() {
            }

            @Override
            public void success(String s, String s1, ApiObj apiObj) {
            }
        });
    }

    @Override
    public void setExampleVideo(String localVideoPath, ResourceVideoBean videoBean) {
        this.localVideoPath = localVideoPath;
        this.videoResource = videoBean;
    }

    @Override
    public String getAllowTeacherScoreWhenMultiEval() {
        // Defaults to "1" when there is no setup or no stored value.
        if (elementSetup == null) {
            return "1";
        }

        if (TextUtils.isEmpty(elementSetup.allow_teacher_score_when_multi_eval)) {
            return "1";
        }
        return elementSetup.allow_teacher_score_when_multi_eval;
    }

    @Override
    public void initKeywordSetup(List<KeywordTag> keywordTagList) {
        // 关键词满分
        int keywordFullScore = NumberUtil.parseInt(elementSetup.ai_keyword_evaluation_full_score);
        if (keywordFullScore > 0) {
            keywordSetup.setKwFullMark(keywordFullScore);
        }

        // The lowest-score switch follows whether a positive limit was saved.
        keywordSetup.setKwMinSubmitScore(NumberUtil.parseInt(elementSetup.ai_keyword_evaluation_score_limit));
        keywordSetup.setLowestSubLimit(NumberUtil.parseInt(elementSetup.ai_keyword_evaluation_score_limit) > 0);
        keywordSetup.setModeAndKeywords(
                elementSetup.ai_keyword_match_rule,
                Lists.newArrayList(Collections2.filter(ListUtil.nullToEmpty(keywordTagList),
                        keywordTag -> "1".equals(keywordTag.type)))
        );

        blockWordSetup.setDeductScore(elementSetup.aiShieldKeywordMinusScore);
        blockWordSetup.setModeAndKeywords(
                elementSetup.aiShieldKeywordMatchRule,
                Lists.newArrayList(Collections2.filter(ListUtil.nullToEmpty(keywordTagList),
                        keywordTag -> "2".equals(keywordTag.type)))
        );

        // The modes are normalized only for the current value-added type, the same as
        // resetKeywordModes.
        if (isAiValueAddedType(this.homeworkType)) {
            if (keywordSetup.hasKeywordMode()) {
                keywordSetup.setMode("1");
            } else {
                keywordSetup.setMode("-1");
            }

            if (blockWordSetup.isKeywordMode()) {
                blockWordSetup.setMode("1");
            } else {
                blockWordSetup.setMode("-1");
            }
        }
    }

    @Override
    public GroupData getGroupData() {
        // A minimal group holding only the router's parent id.
        GroupData groupData = new GroupData();
        groupData.groupInfo = new GroupInfo();
        groupData.groupInfo.groupId = getGroupId();
        return groupData;
    }

    @Override
    public void switchKeywordModes(boolean isChecked) {
        // Checked moves both setups to their positive modes; unchecked moves them back, based on
        // the current type.
        if (isChecked) {
            keywordSetup.adjustModeUp(homeworkType);
            blockWordSetup.switchPositiveMode(homeworkType);
        } else {
            keywordSetup.adjustModeDown(homeworkType);
            blockWordSetup.switchNegativeMode(homeworkType);
        }
    }

    @Override
    public boolean hasZenvoRioInfo() {
        return zenvoRioHolder.getZenvoRioInfo() != null;
    }

    @Override
    public ResourceHomeworkExampleBean getEditedExampleResource() {
        // Precedence: an uploaded video's id and URL, then a local path still to upload, then the
        // loaded example.
        if (TextUtils.isEmpty(localVideoPath) && videoResource == null) {
            return exampleResource;
        }
        ResourceHomeworkExampleBean resourceHomeworkExampleBean = new ResourceHomeworkExampleBean();
        if (videoResource != null) {
            resourceHomeworkExampleBean.resource_id = videoResource.id;
            resourceHomeworkExampleBean.url = videoResource.url;
        } else {
            resourceHomeworkExampleBean.localPath = localVideoPath;
        }
        return resourceHomeworkExampleBean;
    }

    @Override
    public IntentEvaluateA getIntentEvaluate() {
        // hasNotUsed keeps its default when the template has no extend. has_multi_eval_submit "1"
        // makes it false.
        if (templateData == null) {
            return null;
        }
        IntentEvaluateA intentEvaluateA = new IntentEvaluateA();
        intentEvaluateA.parentType = this.templateData.parentType;
        intentEvaluateA.id = this.templateData.id;
        intentEvaluateA.isFromTemplate = false;
        if (templateData.extend != null) {
            intentEvaluateA.hasNotUsed = !"1".equals(templateData.extend.has_multi_eval_submit);
        }
        intentEvaluateA.title = this.templateData.title;
        intentEvaluateA.list = templateData.toQuestionArr();
        return intentEvaluateA;
    }

    @Override
    public void setRouterParams(HomeworkRouterParams routerParams) {
        // initSubmitBean reads the element and parent ids from these params, so set them before it
        // runs.
        zenvoRioHolder = routerParams;
    }

    public final void onSaveFailed(SuccessCallback2 callback) {
        // Used by every save stage's failure path. The stage flags are left unchanged.
        if (callback != null) {
            callback.onError("-1", "");
        }
        if (callback != null) {
            callback.end();
        }
    }

    public final void finishIfReady(SuccessCallback2 callback) {
        // Called after each stage. Only a call that finds all three flags set reports success,
        // passing elementBean's id, so the stages may finish in any order.
        if (keywordsSaved && resourcesSaved && teacherSetupSaved) {
            if (callback != null) {
                callback.success(elementBean.elementId);
            }
            if (callback != null) {
                callback.end();
            }
        }
    }

    public final void syncSetup(ElementSetupBean oldSetup, ElementSetupBean newSetup) {
        // Copies the listed settings from newSetup into oldSetup, keeping the oldSetup object.
        List<String> fields = Arrays.asList("allow_teacher_score_when_multi_eval", "display_asr_text", "full_marks"
                , "ai_voice_check_switch", "ai_label", "select_ai_template", "media_time_lowest_limit"
                , "multi_eval_switch", "allow_ytmw_cal_to_score", "ytmw_def_val", "speaker_mode"
                , "ai_switch", "ai_score_lowest_limit", "ai_expressiveness_evaluation_full_score"
                , "ai_keyword_match_rule", "ai_keyword_evaluation_full_score", "ai_keyword_evaluation_score_limit"
                , "ai_shield_keyword_match_rule", "show_ai_keyword_after", "show_ai_keyword_before"
                , "show_ai_shield_keyword_before", "show_ai_shield_keyword_after", "ai_shield_keyword_minus_score"
                , "media_time_highest_limit"
        );
        // The same key list is used for both snapshots, so the two logged strings compare the same
        // fields.
        String old = JsonUtil.convertToJsonWithKeys(oldSetup, fields);
        {
            // sync
            oldSetup.allow_teacher_score_when_multi_eval = newSetup.allow_teacher_score_when_multi_eval;
            oldSetup.isDisplayAsrText = newSetup.isDisplayAsrText;
            oldSetup.fullMarks = newSetup.fullMarks;
            oldSetup.ai_voice_check_switch = newSetup.ai_voice_check_switch;
            oldSetup.ai_label = newSetup.ai_label;
            oldSetup.select_ai_template = newSetup.select_ai_template;
            oldSetup.mediaTimeLimitLowest = newSetup.mediaTimeLimitLowest;
            oldSetup.multi_eval_switch = newSetup.multi_eval_switch;
            oldSetup.allowYTMYCalToScore = newSetup.allowYTMYCalToScore;
            oldSetup.yTMYDefVal = newSetup.yTMYDefVal;
            oldSetup.speakerMode = newSetup.speakerMode;
            oldSetup.aiSwitch = newSetup.aiSwitch;
            oldSetup.aiScoreLimitLowest = newSetup.aiScoreLimitLowest;
            oldSetup.ai_expressiveness_evaluation_full_score = newSetup.ai_expressiveness_evaluation_full_score;
            oldSetup.ai_keyword_match_rule = newSetup.ai_keyword_match_rule;
            oldSetup.ai_keyword_evaluation_full_score = newSetup.ai_keyword_evaluation_full_score;
            oldSetup.ai_keyword_evaluation_score_limit = newSetup.ai_keyword_evaluation_score_limit;
            oldSetup.aiShieldKeywordMatchRule = newSetup.aiShieldKeywordMatchRule;
            oldSetup.showAIKeywordAfter = newSetup.showAIKeywordAfter;
            oldSetup.showAIKeywordBefore = newSetup.showAIKeywordBefore;
            oldSetup.showAiShieldKeywordBefore = newSetup.showAiShieldKeywordBefore;
            oldSetup.showAiShieldKeywordAfter = newSetup.showAiShieldKeywordAfter;
            oldSetup.aiShieldKeywordMinusScore = newSetup.aiShieldKeywordMinusScore;
            oldSetup.mediaTimeHighestLimit = newSetup.mediaTimeHighestLimit;
        }
        String now = JsonUtil.convertToJsonWithKeys(oldSetup, fields);
        String desc = "原始setup:" + old + "\n"
                + "同步后的setup:" + now;

        // The before and after snapshots go both to the report log and to the debug log.
        ReportLogger.reportLog("Homework_Video_LOG", "syncSetup", desc, "info");
        UMULog.d("syncSetup", desc);
    }

    public final void saveResources(SuccessCallback2 callback) {
        // Returns without setting resourcesSaved while the element id is empty or resourceList is
        // null, so that call cannot complete the save.
        if (elementBean == null || TextUtils.isEmpty(elementBean.elementId) || resourceList == null) {
            return;
        }
        // Only beans with a resource id are listed. Images go into the type 8 lists and examples
        // into the type 10 lists, the same types applyResourceData reads.
        List<String> imageList = new ArrayList<>();
        List<String> exampleList = new ArrayList<>();
        for (ResourceBaseBean baseBean : resourceList) {
            if (baseBean.resource_id != null) {
                if (baseBean instanceof ResourceImageBean) {
                    imageList.add(baseBean.resource_id);
                } else if (baseBean instanceof ResourceHomeworkExampleBean) {
                    exampleList.add(baseBean.resource_id);
                }
            }
        }
        List<String> unImageList = new ArrayList<>();
        List<String> unExampleList = new ArrayList<>();
        if (resourceItems != null) {
            for (ResourceBaseBean baseBean : resourceItems) {
                if (baseBean.resource_id != null) {
                    if (baseBean instanceof ResourceImageBean) {
                        unImageList.add(baseBean.resource_id);
                    } else if (baseBean instanceof ResourceHomeworkExampleBean) {
                        unExampleList.add(baseBean.resource_id);
                    }
                }
            }
        }
        // With nothing to bind or unbind, the stage completes without a request.
        if (imageList.isEmpty() && unImageList.isEmpty() && exampleList.isEmpty() && unExampleList.isEmpty()) {
            resourcesSaved = true;
            finishIfReady(callback);
            return;
        }

        // Both type entries are always sent, even when one has empty lists.
        ApiResourceBindUpdV2 request = new ApiResourceBindUpdV2();
        request.parent_id = elementBean.elementId;
        request.parent_type = "4";
        request.resourceDataList = new ArrayList<>();
        ResourceIdsV2 imageData = new ResourceIdsV2();
        imageData.resource_type = 8;
        imageData.bind_resource_ids = imageList;
        imageData.unbind_resource_ids = unImageList;
        request.resourceDataList.add(imageData);
        ResourceIdsV2 exampleData = new ResourceIdsV2();
        exampleData.resource_type = 10;
        exampleData.bind_resource_ids = exampleList;
        exampleData.unbind_resource_ids = unExampleList;
        request.resourceDataList.add(exampleData);

        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String msg, String hint, ApiObj apiObj) {
                resourcesSaved = true;
                finishIfReady(callback);
            }

            @Override
            public void failure(String msg, String hint, String trackId) {
                // A failed bind ends the save; resourcesSaved stays false.
                onSaveFailed(callback);
            }

            @Override
            public void end() {
            }
        });
    }

    @Override
    public void save(final BaseActivity activity, final ElementBean elementBean, final ElementSetupBean elementSetup,
                  final List<ResourceBaseBean> resourceList, final List<ResourceBaseBean> resourceItems,
                  List<KeywordTag> keywordTagList, final SuccessCallback2 callback) {
        // Clears the stage flags and error message before uploading, so earlier results do not
        // count. The passed beans and lists go to HomeworkSaveCallback, while the later stages
        // read this model's elementBean.
        keywordsSaved = false;
        teacherSetupSaved = false;
        errorMessage = "";
        resourcesSaved = false;
        // Position 2 allows two upload rounds (see uploadResources).
        uploadResources(activity, 2, resourceList, new HomeworkSaveCallback(this, callback, resourceItems, resourceList, elementBean, elementSetup, keywordTagList));
    }

    public final void uploadResources(final BaseActivity activity, final int position, final List<ResourceBaseBean> resourceList,
                                 final ObjectCallback callback) {
        // position counts the remaining rounds. Example: from 2, a round that uploads everything
        // recurses with 1, finds nothing left and reports true. If files still lack URLs, round 1
        // uploads again and the recursion at 0 reports false.
        if (position == 0) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }

        // A null or empty list is an immediate success.
        if (resourceList == null || resourceList.isEmpty()) {
            if (callback != null) {
                callback.callback(true);
            }
            return;
        }

        List<UploadObj> uploadList = new ArrayList<>();
        final Map<UploadObj, ResourceBaseBean> resourceMap = new HashMap<>();
        for (ResourceBaseBean baseBean : resourceList) {
            if (baseBean instanceof ResourceImageBean) {
                ResourceImageBean resourceImageBean = (ResourceImageBean) baseBean;
                String imagePath = resourceImageBean.localPath;
                // Only images with a local path and no URL yet are uploaded. Sign code 1 marks
                // images and 2 marks examples; onResourceUploaded and cancelExampleUploads rely on
                // this.
                if (TextUtils.isEmpty(resourceImageBean.url) && !TextUtils.isEmpty(imagePath)) {
                    UploadObj uploadObj = new FileTypeUploadObj(1, imagePath, TeacherUtil.getTeacherId())
                            .callbackSignCode(1);
                    uploadList.add(uploadObj);
                    resourceMap.put(uploadObj, baseBean);
                }
            } else if (baseBean instanceof ResourceHomeworkExampleBean) {
                // 作业示范资源
                ResourceHomeworkExampleBean exampleBean = (ResourceHomeworkExampleBean) baseBean;
                String localPath = exampleBean.localPath;
                if (TextUtils.isEmpty(exampleBean.url) && !TextUtils.isEmpty(localPath)) {
                    UploadObj uploadObj = new FileTypeUploadObj(3, localPath, TeacherUtil.getTeacherId())
                            .callbackSignCode(2);
                    uploadList.add(uploadObj);
                    resourceMap.put(uploadObj, baseBean);
                }
            }
        }

        // When every file already has a URL, the round succeeds without uploading.
        if (uploadList.isEmpty()) {
            if (callback != null) {
                callback.callback(true);
            }
            return;
        }

        // Tracked so the cancel methods can reach them. Each outcome below removes this round's
        // uploads again.
        pendingUploads.addAll(uploadList);
        UploadCallbackBase uploadCallback = new UploadCallbackBase(activity) {
            // Set on the first progress event, so the progress bar is hidden only once per round.
            public boolean isHideUrl;

            // True once any example upload of this round was cancelled; image uploads are not
            // checked.
            public final boolean hasCancelledUpload() {
                for (UploadObj obj : uploadList) {
                    if (obj.getSignCode() == 2 && obj.isCancelled()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onSuccessMessage(String msg) {
                // Shows the progress bar again and runs another round with one fewer attempt.
                // Beans filled in by onResourceUploaded now have URLs and are skipped.
                pendingUploads.removeAll(uploadList);
                ((BaseActivity) activity).showProgressBar();
                uploadResources((BaseActivity) activity, position - 1, resourceList, callback);
            }

            @Override
            public void onFailureMessage(String msg) {
                // A failed round ends the whole upload with false; no further round runs.
                pendingUploads.removeAll(uploadList);
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void onProgress(int phase, String url, int percent) {
                // After an example upload is cancelled, further progress is ignored.
                if (hasCancelledUpload()) {
                    return;
                }

                if (!isHideUrl) {
                    isHideUrl = true;
                    updateProgress(activity, 0);
                    ((BaseActivity) activity).hideProgressBar();
                }
                super.onProgress(phase, url, percent);
            }

            @Override
            public void onFailure(int progress, String localPath, String msg) {
                // A cancelled example upload is not passed to the base failure handling; only this
                // round's pending entries are dropped.
                if (hasCancelledUpload()) {
                    pendingUploads.removeAll(uploadList);
                } else {
                    super.onFailure(progress, localPath, msg);
                }
            }

            @Override
            public void onResourceUploaded(UploadObj uploadObj, String localPath, String url, ResourceObj resourceObj) {
                // Uploads are matched back to their bean through the UploadObj key. Each entry is
                // removed once handled, so a repeated event is ignored.
                ResourceBaseBean baseBean = resourceMap.get(uploadObj);
                if (baseBean == null) {
                    return;
                }

                switch (uploadObj.getSignCode()) {
                    case 1:
                        if (baseBean instanceof ResourceImageBean) {
                            final ResourceImageBean imageBean = (ResourceImageBean) baseBean;
                            // The URL is written only if it is still empty and the local path
                            // matches; otherwise the bean is left alone. The id and thumbnail are
                            // taken only when a resource object came back.
                            if (TextUtils.isEmpty(imageBean.url)
                                    && localPath.equals(imageBean.localPath)) {
                                imageBean.url = url;
                                if (resourceObj != null) {
                                    imageBean.resource_id = uploadObj.getCurrentResourceId();
                                    imageBean.thumb_url = resourceObj.thumb;
                                }
                            }
                            resourceMap.remove(uploadObj);
                        }
                        break;
                    case 2:
                        if (baseBean instanceof ResourceHomeworkExampleBean) {
                            final ResourceHomeworkExampleBean exampleBean = (ResourceHomeworkExampleBean) baseBean;
                            if (TextUtils.isEmpty(exampleBean.url)
                                    && localPath.equals(exampleBean.localPath)) {
                                // The resource id is taken from the upload only when a resource
                                // object came back.
                                if (resourceObj != null) {
                                    baseBean.resource_id = uploadObj.getCurrentResourceId();
                                }
                                exampleBean.url = url;
                                // Example uploads are logged with resource type 10, matching
                                // saveResources.
                                ResourceLog.logUpload(ResourceLog.ResourceLogType.ExerciseExampleUpload, 10, baseBean.resource_id, url);
                            }
                            resourceMap.remove(uploadObj);
                        }
                        break;
                }
            }
        };
        AuthGatewayFactory.create().upload(uploadList, uploadCallback);
    }

    /**
     * One JSON item for savePresentationConfig. The serialized names come from the annotations,
     * not the field names.
     */
    public static class PresentationNote {
        @SerializedName("presentation_id")
        final String presentationId;
        @SerializedName("note")
        final String note;

        public PresentationNote(String presentationId, String note) {
            this.presentationId = presentationId;
            this.note = note;
        }
    }

    public final void onAiCheckDone(SuccessCallback2 callback, Object result) {
        // The result is ignored; reaching this marks the teacher-setup stage done.
        teacherSetupSaved = true;
        finishIfReady(callback);
    }

    public final void saveKeywords(List<KeywordTag> keywordTagList, SuccessCallback2 callback) {
        // A null list means nothing to save and completes the stage; an empty list is still sent.
        if (keywordTagList == null) {
            keywordsSaved = true;
            finishIfReady(callback);
            return;
        }

        ApiKeywordsSave keywordsSave = new ApiKeywordsSave();
        // Uses this model's elementBean, not the one passed to save().
        keywordsSave.parentId = elementBean.elementId;
        keywordsSave.parentType = "4";
        keywordsSave.keywordTagList = keywordTagList;
        ApiAgent.request(keywordsSave.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String msg, String hint, ApiObj apiObj) {
                keywordsSaved = true;
                finishIfReady(callback);
            }

            @Override
            public void failure(String msg, String hint, String trackId) {
                onSaveFailed(callback);
            }

            @Override
            public void end() {
            }
        });
    }

    public final void saveTeacherSetup(SuccessCallback2 callback) {
        final Consumer<Object> consumer = result -> onAiCheckDone(callback, result);
        // With no selection parameters there is nothing to save, and the stage completes at once.
        if (selectParams == null) {
            consumer.accept(null);
        } else {
            // The request is skipped when the selection is unchanged and either the loaded
            // setting's status is not 1 or the homework is new. Example: an unchanged selection in
            // edit mode with status 1 is still saved.
            final boolean notDefaultStatus = teacherSetupBean != null && teacherSetupBean.getStatus() != 1;
            if (selectParams.isUnchanged() && (notDefaultStatus || !HomeworkEditModel.this.isEditMode())) {
                consumer.accept(null);
                return;
            }

            // The element id is filled in only now, after the element save.
            selectParams.elementId = HomeworkEditModel.this.elementBean.elementId;
            RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                            .getService(LorreNixApi.class).saveLorreNix(selectParams.toMap()))
                    .subscribe(new NoOpConsumer() {
                        public void onResult(ResponseStatusBody result) {
                            super.accept(result);
                            consumer.accept(null);
                        }

                        @Override
                        public void accept(Object result) {
                            onResult((ResponseStatusBody) result);
                        }
                    }, new FailureConsumer() {
                        @Override
                        public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                            // A failure only records the code in errorMessage and still completes
                            // the stage, so the overall save can still succeed.
                            errorMessage = errorInfoBean.getErrorCode();
                            consumer.accept(null);
                            return true;
                        }
                    });

        }
    }


    /** The learner the saved homework was set for, if the page named one. */
    public String studentId;
    public String templateKey;
    public boolean templateChanged;
    public boolean hasEvalSubmit;
    public boolean locked;
    public int currentPage;

    /** Keeps the loaded element and builds the bean that a save sends from it (null: a new homework). */
    @Override
    public void setElementData(ElementDataBean elementData) {
        this.elementData = elementData;
        initSubmitBean(elementData);
    }

    /** Reads the homework type, the speaker mode and the expressive setup back from the setup. */
    @Override
    public void refreshSetup() {
        if (elementSetup == null) {
            return;
        }
        homeworkType = NumberUtil.parseInt(elementSetup.homeworkType);
        speakerMode = elementSetup.speakerMode;
        initExpressiveSetup();
    }

    @Override
    public boolean checkEditable(boolean isCanEdit) {
        // Editing is refused once the session is in use.
        return isCanEdit && !sessionInUse;
    }

    @Override
    public int getScoreCount() {
        // Reads fullMarks from the setup, or from a default bean when there is none.
        return NumberUtil.parseInt(getElementSetupOrDefault().fullMarks);
    }

    @Override
    public int getStudentCount() {
        // 0 until a session with user counts is loaded.
        return sessionData == null || sessionData.sessionInfo == null ? 0 : NumberUtil.parseInt(sessionData.sessionInfo.totalUserCount);
    }

    @Override
    public String getStudentId() {
        return studentId;
    }

    @Override
    public void saveStudentId(String elementId, String studentId) {
        // The element id is not used; only the student id is kept.
        this.studentId = studentId;
    }

    @Override
    public int getSessionState() {
        return sessionInUse ? 1 : 0;
    }

    /** Submissions are closed once the refusal time has passed. */
    @Override
    public boolean isCloseSubmit() {
        // 0 means no refusal time; the stored value is compared in seconds.
        return submissionTime.refuse_submission_time != 0 && submissionTime.refuse_submission_time < System.currentTimeMillis() / 1000;
    }

    @Override
    public boolean isPrivate() {
        // False before initSubmitBean, so a new page counts as visible.
        return homeworkEditBean != null && homeworkEditBean.accessPermission == SessionInfo.ACCESS_PRIVATE;
    }

    @Override
    public boolean isVisible() {
        return !isPrivate();
    }

    @Override
    public boolean isPublished() {
        // Same as edit mode, taken from the router params.
        return isEditMode();
    }

    @Override
    public boolean isReadOnly() {
        return isTemplateState();
    }

    @Override
    public boolean isSubmitted() {
        return sessionInUse;
    }

    @Override
    public boolean isMultiEvalAllowed() {
        return elementSetup != null && "1".equals(elementSetup.multi_eval_switch);
    }

    @Override
    public boolean isSingleHomework() {
        return !isMultiEvalAllowed();
    }

    @Override
    public boolean isCreateMode() {
        return !isEditMode();
    }

    @Override
    public boolean isOwnerOfSession() {
        // False while no purchase info is loaded.
        return getZenvoRioInfo() != null && getZenvoRioInfo().isCreator;
    }

    @Override
    public boolean isFeatureLocked() {
        // The purchase check, with the relaxed flag that counts a missing setup as on.
        return needsPurchase(isOpenAIAdditionFunRelaxed());
    }

    @Override
    public boolean isSaveCompleted() {
        // The same condition finishIfReady uses.
        return keywordsSaved && resourcesSaved && teacherSetupSaved;
    }

    @Override
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Writes straight to the router params, which isEditMode reads.
        zenvoRioHolder.isEditPageState = editMode;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void setScoreLimit(int scoreLimit) {
        // Sets only the minimum score; the lowest-limit switch is left as it was.
        expressiveSetup.setMinSubmitScore(scoreLimit);
    }

    @Override
    public void setTemplateKey(String key) {
        templateKey = key;
    }

    @Override
    public void setTemplateChanged(boolean changed) {
        templateChanged = changed;
    }

    @Override
    public void setHasEvalSubmit(boolean hasEvalSubmit) {
        this.hasEvalSubmit = hasEvalSubmit;
    }

    /** An evaluation template was chosen or changed here, so the save sends it. */
    @Override
    public boolean isEvaluationEnabled() {
        return templateChanged && !isTemplateMissing();
    }

    /** A template that learners were already evaluated with is not sent again. */
    @Override
    public boolean isEvaluationLocked() {
        return hasEvalSubmit;
    }

    @Override
    public void updateSelectedResources(String elementId, List selected) {
        // The element id is not used; the list is replaced by reference.
        selvaVexList = selected;
    }

}
