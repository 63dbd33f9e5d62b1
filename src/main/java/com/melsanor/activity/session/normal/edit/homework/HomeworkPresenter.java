/*
 * Drives the homework edit page in two loading phases and then the save. loadAll starts four
 * requests: AI feedback templates, global config, LorreNix setup, and the session unless ZenvoRio
 * info is already present. Each completion sets a flag and calls checkTemplateAndLoad, which runs
 * loadHomework only when all four flags are set. loadHomework then loads a session mould, loads an
 * existing element through loadExampleData, which has its own four flags gated by
 * checkLoadedAndHideProgress, or binds an empty new element. A save goes saveResources, data.save,
 * ElementSaveCallback, dispatchElementSave, and may first submit evaluation settings or the
 * template before notifyViewAfterSave posts EventBus events.
 */
package com.melsanor.activity.session.normal.edit.homework;

import android.text.TextUtils;

import app.account.api.EvaluateData;
import app.account.api.UserBindRequestsKt;
import app.element.load.ElementBundle;
import app.event.EmptyRecordU;
import app.event.ElementList;
import app.event.KeySession;
import app.event.StringHolderW;
import app.event.TemplateChoice;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.model.HomeworkRouterParams;
import app.homework.model.HomeworkSelectParams;
import app.homework.word.HomeworkBlockWordSetup;
import app.mvp.ErrorCallback;
import app.mvp.SuccessCallback2;
import app.params.ElementTimeParams;

import com.library.base.BaseActivity;
import com.library.util.StringUtil;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.activity.session.normal.edit.homework.aitotalscore.AITotalScore;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.bean.ResourceHomeworkExampleBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.TemplateExtendBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionMouldData;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.SessionFlags;

import pelravel.PelraVelLoader;

import homework.HomeworkKeywordSetupBean;

import util.ListUtil;

import lorrenix.LorreNixInfo;

import account.AccountStore;

import template.TemplateRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkPresenter extends BasePresenter<HomeworkView, HomeworkModel, HomeworkViewState> {

    /**
     * loadExampleData 的四个请求, 全部完成后隐藏进度条
     */
    public boolean isResourceLoaded;
    /**
     * loadExampleData does not reset these four flags, unlike loadAll, which clears its own four
     * before starting its requests.
     */
    public boolean isTemplateLoaded;
    public boolean isKeywordLoaded;
    public boolean isTeacherInfoLoaded;

    /**
     * loadAll 的四个请求, 全部完成后加载作业
     */
    public boolean isEvaluationLoaded;
    public boolean isLoadStudentIdOK;
    public boolean isGroupLoaded;
    public boolean isSetupLoaded;

    /**
     * 用于管理接口请求
     */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /**
     * The same requester loads the element's evaluation template in loadExampleData and saves it
     * in saveWithTemplate.
     */
    public final TemplateRequester templateLoader = new TemplateRequester();

    @Override
    public HomeworkViewState getData() {
        return new HomeworkViewState();
    }

    /**
     * This is the last step of every save path. It stores the selection and, when a student id is
     * known, links that id to the element, then has TeacherUtil load and post the element. With a
     * view attached it shows the save result, and it posts events only when the setup, the bean
     * and its element data are all present.
     */
    private void notifyViewAfterSave(String elementId, ElementSetupBean elementSetupBean, ElementBean elementBean, List selectedPeerList) {
        data.updateSelectedResources(elementId, selectedPeerList);

        String studentId = data.getStudentId();
        if (!TextUtils.isEmpty(studentId)) {
            data.saveStudentId(elementId, studentId);
        }

        TeacherUtil.loadElementAndPost(elementId);

        if (view != null) {
            view.showSaveResult(isAllowedToSave(), data.getErrorMessage());
            if (elementSetupBean != null && elementBean != null && elementBean.elementData != null) {
                ElementDataBean elementDataBean = data.getElementData();
                // In edit mode with cached element data, the cached bean takes base info from the
                // saved bean and the new setup before it is posted, so listeners receive the
                // current setup. Otherwise EmptyRecordU is posted first and then KeySession with
                // the homework type.
                if (data.isEditMode() && elementDataBean != null) {
                    elementDataBean.cloneBaseInfo(elementBean.elementData);
                    elementDataBean.setup = elementSetupBean;
                    EventBus.getDefault().post(new ElementList(elementDataBean, selectedPeerList));
                } else {
                    EventBus.getDefault().post(new EmptyRecordU());

                    EventBus.getDefault().post(
                            new KeySession(elementBean.elementData.setup.homeworkType, data.getSessionData())
                    );
                }
            }
        }
    }

    private void applyTemplateSetup(EvaluateData callback) {
        data.setTemplateLimitData(callback);
    }

    private void applyTemplate(TemplateData template) {
        data.setTemplateData(template);
    }

    private void applyElementId(String elementId) {
        data.setTemplateKey(elementId);
    }

    private void applyFlag(boolean flag) {
        data.setElementEditable(flag);
    }

    /**
     * This is only the model's initialized state, and it serves as the success flag passed to
     * showSaveResult.
     */
    private boolean isAllowedToSave() {
        return data.isInitialized();
    }

    /**
     * 开启多人评价时先保存评价设置, 再通知页面保存完成
     */
    public final void dispatchElementSave(String elementId, ElementSetupBean elementSetupBean, ElementBean elementBean, List selectedPeerList) {
        if (view == null) {
            return;
        }
        // The switch must equal the string "1", and a null setup counts as off.
        boolean isMultiEval = elementSetupBean != null ? "1".equals(elementSetupBean.multi_eval_switch) : false;
        TemplateData templateData = data.getTemplateData();
        EvaluateData evaluateData = data.getTemplateLimitData();
        boolean isEvaluationEnabled = data.isEvaluationEnabled();
        // The extra step runs only when multi-evaluation, evaluation and no lock all hold. An
        // editable element then submits the EvaluateData limits via saveWithPermission; otherwise
        // the TemplateData is saved via saveWithTemplate. Both paths reach notifyViewAfterSave
        // only on success.
        if (isMultiEval && isEvaluationEnabled && !data.isEvaluationLocked()) {
            if (data.isElementEditable()) {
                saveWithPermission(elementId, elementSetupBean, elementBean, selectedPeerList, evaluateData);
                return;
            }
            saveWithTemplate(elementId, elementSetupBean, elementBean, selectedPeerList, templateData);
            return;
        }
        notifyViewAfterSave(elementId, elementSetupBean, elementBean, selectedPeerList);
    }

    /**
     * 用于没有 Element 但存在 SessionMouldData 时模版的加载
     */
    public final void applySessionMould(SessionMouldData sessionMouldData) {
        if (view == null) {
            return;
        }

        // A mould that yields no session skips element binding, but its extend data below is still
        // applied.
        SessionData sessionData = sessionMouldData.toSession();
        if (sessionData != null) {
            saveElementData(sessionData.sessionInfo.toElementDataBean());
        }

        TemplateExtendBean mouldSetup = sessionMouldData.extendData;
        if (mouldSetup != null) {
            // Edit mode is turned on only when the current user owns the session, which also
            // decides whether getEditableId returns the element id.
            data.setEditMode(data.isOwnerOfSession());

            applyExtraResources(mouldSetup.resource_arr);
            applyKeywords(mouldSetup.keyword);
            TemplateData template = mouldSetup.templateData;
            // A missing template id is filled with the current element id, and the same object is
            // then stored as the model's template.
            if (template != null && TextUtils.isEmpty(template.id)) {
                template.id = getElementId();
            }
            applyTemplate(mouldSetup.templateData);
            // The template is flagged as changed here, as onEvaluationTemplateUse also does when a
            // template is picked.
            data.setTemplateChanged(true);

            // When the mould carries no template, hasEvalSubmit is set to false.
            data.setHasEvalSubmit(template != null && template.hasEvalSubmit());
            view.showTemplate(mouldSetup.templateData, data.isAiFeedbackVisible());
        }

        if (isOwnerOfSession()) {
            view.showShareHint();
        } else {
            view.showContent();
        }
    }

    /**
     * 加载模板, 对于没有Element的Session, 使用模版来展示
     */
    public void loadSessionMould(String id) {
        if (view == null) {
            return;
        }

        view.showProgressBar();
        // applySessionMould runs on success, and the progress bar shown above is hidden in end.
        data.loadTemplate(id, new SuccessCallback2<SessionMouldData>() {
            @Override
            public void success(SessionMouldData data) {
                applySessionMould(data);
            }

            @Override
            public void end() {
                if (view != null) {
                    view.hideProgressBar();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    public void hideProgressIfSaveCompleted() {
        // Both the progress bar and the dialog stay visible until the model reports the save
        // complete.
        if (data.isSaveCompleted()) {
            if (view != null) {
                view.hideProgressBar();
                view.hideProgressDialog();
            }
        }
    }

    public void loadAll() {
        if (view == null) {
            return;
        }

        // The gate flags are reset before any request starts, so a repeated call waits for all
        // four again.
        isEvaluationLoaded = false;
        isLoadStudentIdOK = false;
        isGroupLoaded = false;
        isSetupLoaded = false;

        // When ZenvoRio info is already cached, the session request is skipped and its flag is set
        // at once, leaving three requests to wait for.
        boolean isSessionOwner = data.hasZenvoRioInfo();
        if (isSessionOwner) {
            isLoadStudentIdOK = true;
            view.showZenvoRio(data.getZenvoRioInfo());
        }

        // A failure counts as completion here, because onError calls onCancel; the gate still
        // opens and loading carries on without that data.
        data.loadAiFeedbackTemplates(new ErrorCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                onCancel();
            }

            @Override
            public void onCancel() {
                if (view == null) {
                    return;
                }

                isEvaluationLoaded = true;
                checkTemplateAndLoad();
            }

            @Override
            public void end() {

            }
        });

        /**
         * 获取分组
         */
        data.loadGlobalConfig(new ErrorCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                onCancel();
            }

            @Override
            public void onCancel() {
                // Unlike the other callbacks, this one sets its flag even without a view.
                // checkTemplateAndLoad may then reach loadHomework, which returns early when the
                // view is null.
                isGroupLoaded = true;
                checkTemplateAndLoad();
            }

            @Override
            public void end() {

            }
        });

        data.loadLorreNix(new ErrorCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // 设置未取到时按无设置初始化, 与新作业相同
                onCancel();
            }

            @Override
            public void onCancel() {
                // 设置初始化完毕
                isSetupLoaded = true;
                if (view != null) {
                    view.initSetupView();
                    view.refreshSetupView();
                }
                checkTemplateAndLoad();
            }

            @Override
            public void end() {

            }
        });

        if (!isSessionOwner) {
            // getEditableId gives an empty id outside edit mode, so new homework asks for the
            // session without an element id.
            data.loadSession(getEditableId(), new ErrorCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (view == null) {
                        return;
                    }

                    // A failed session load still sets the flag so the remaining loading is not
                    // blocked.
                    isLoadStudentIdOK = true;
                    checkTemplateAndLoad();
                }

                @Override
                public void onCancel() {
                    if (view == null) {
                        return;
                    }

                    // The session response can supply ZenvoRio info that was missing at the start,
                    // so it is shown here.
                    if (data.hasZenvoRioInfo()) {
                        view.showZenvoRio(data.getZenvoRioInfo());
                    }

                    isLoadStudentIdOK = true;
                    checkTemplateAndLoad();
                }

                @Override
                public void end() {

                }
            });
        }
    }

    public final void loadHomework() {
        if (view == null) {
            return;
        }
        // There are three outcomes: a non-empty template id loads the mould, edit mode loads the
        // existing element, and otherwise an empty element is bound and the content is shown at
        // once.
        String elementID = data.getTemplateId();
        if (!TextUtils.isEmpty(elementID)) {
            loadSessionMould(elementID);
            return;
        }

        if (data.isEditMode()) {
            loadExampleData();
        } else {
            view.hideProgressBar();
            saveElementData(null);
            view.showContent();
        }
    }

    /**
     * loadAll 的请求全部完成后才加载作业
     */
    public final void checkTemplateAndLoad() {
        // For example, with three of the four requests done this does nothing; the last completion
        // calls it again and starts loadHomework.
        if (isEvaluationLoaded && isLoadStudentIdOK && isGroupLoaded && isSetupLoaded) {
            loadHomework();
        }
    }

    /**
     * loadExampleData 的请求全部完成后才隐藏进度条
     */
    public final void checkLoadedAndHideProgress() {
        if (isResourceLoaded && isTemplateLoaded && isKeywordLoaded && isTeacherInfoLoaded) {
            if (view != null) {
                view.hideProgressBar();
            }
        }
    }

    /**
     * The element is loaded first, and only after it arrives do the ZenvoRio, resource, template
     * and keyword requests start. Any failure hides the progress bar without setting a flag.
     */
    public void loadExampleData() {
        if (view == null) {
            return;
        }
        view.showProgressBar();

        data.loadElement(getElementId(), new ErrorCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (view != null) {
                    view.hideProgressBar();
                }
            }

            @Override
            public void onCancel() {
                if (view == null) {
                    return;
                }
                // A completed load without element data ends here, with the progress bar hidden
                // and no follow-up requests.
                ElementDataBean elementData = data.getElementData();
                if (elementData == null) {
                    view.hideProgressBar();
                    return;
                }

                saveElementData(elementData);

                data.loadZenvoRio(getElementId(), new ErrorCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (view == null) {
                            return;
                        }
                        isTeacherInfoLoaded = true;
                        checkLoadedAndHideProgress();
                        // notifyDataLoaded depends only on this request, not on the other three
                        // flags.
                        view.notifyDataLoaded();
                    }

                    @Override
                    public void end() {

                    }
                });

                data.loadResources(getElementId(), new ErrorCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (view == null) {
                            return;
                        }
                        isResourceLoaded = true;
                        checkLoadedAndHideProgress();
                        // The flag is checked before the resources are applied, so the bar may
                        // hide just before the list appears.
                        applyExtraResources(data.getResourceDataList());
                    }

                    @Override
                    public void end() {

                    }
                });

                templateLoader.loadTemplate(getElementId(), false, false, false, new SuccessCallback2<TemplateData>() {
                    @Override
                    public void success(TemplateData template) {
                        if (view == null) {
                            return;
                        }
                        isTemplateLoaded = true;
                        applyTemplate(template);
                        checkLoadedAndHideProgress();
                        // When the template is null, hasEvalSubmit is set to false, and
                        // showTemplate still receives the null template.
                        data.setHasEvalSubmit(template != null && template.hasEvalSubmit());
                        view.showTemplate(template, data.isAiFeedbackVisible());
                    }

                    @Override
                    public void end() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (view != null) {
                            view.hideProgressBar();
                        }

                    }
                });

                // Document homework skips the keyword request and sets its flag at once, so the
                // gate can still close.
                if (data.isDocumentHomework(data.getElementData())) {
                    isKeywordLoaded = true;
                    checkLoadedAndHideProgress();
                } else {
                    data.loadKeywords(getElementId(), new ErrorCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (view != null) {
                                view.hideProgressBar();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (view == null) {
                                return;
                            }
                            isKeywordLoaded = true;
                            checkLoadedAndHideProgress();
                            applyKeywords(data.getKeywordTagList());
                        }

                        @Override
                        public void end() {

                        }
                    });
                }


                // Homework type 5 also loads gesture data outside the four-flag gate. The
                // subscription is kept in disposables so onDestroy can dispose it.
                if (getHomeworkType() == 5) {
                    disposables.add(
                            data.loadGestureElement()
                            .subscribe(
                            new NoOpConsumer<List>() {
                                @Override public void accept(List value) {
                                    saveGestureList(value);
                                }
                            }, new FailureConsumer(){
                            }));
                }
            }

            @Override
            public void end() {

            }
        });
    }

    public final void saveWithPermission(String originalElementId, ElementSetupBean elementSetupBean, ElementBean elementBean, List selectedPeerList, EvaluateData evaluateData) {
        // The element id is written into the EvaluateData before submitting. Success continues to
        // notifyViewAfterSave; failure hides the progress bar and shows the error, then returns
        // whatever the base handler returns.
        evaluateData.id = originalElementId;
        UserBindRequestsKt
                .submitTemplate("", evaluateData)
                .subscribe(
                new NoOpConsumer<String>() {
                    @Override
                    public void accept(String result) {
                        super.accept(result);
                        notifyViewAfterSave(originalElementId, elementSetupBean, elementBean, selectedPeerList);
                    }
                },
                new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean error) {
                        if (view != null) {
                            view.hideProgressBar();
                            view.showError(error.errorCode, error.errorMessage);
                        }
                        return super.onInterceptHandleException(error);
                    }
                });
    }

    public final void saveWithTemplate(String elementId, ElementSetupBean elementSetupBean, ElementBean elementBean, List selectedPeerList, TemplateData templateData) {
        // The activity comes from view, so this needs an attached view, which dispatchElementSave
        // checks before calling it. notifyViewAfterSave runs only on success.
        if (TextUtils.isEmpty(templateData.id)) {
            templateData.id = elementId;
        }

        templateLoader.saveTemplate(
                view.getActivity(),
                elementId,
                templateData.title,
                templateData.toQuestionArr(),
                false,
                new SuccessCallback2<String>() {
                    @Override
                    public void success(String data) {
                        notifyViewAfterSave(elementId, elementSetupBean, elementBean, selectedPeerList);
                    }

                    @Override
                    public void end() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
    }

    public void setAllowReview(boolean allowReview) {
        data.setPresentationReview(allowReview);
    }

    public AITotalScore getAiTotalScore() {
        return data.getAiTotalScore();
    }

    public void setAiTotalScore(AITotalScore aiTotalScore) {
        data.setAiTotalScore(aiTotalScore);
    }

    public int getHomeworkType() {
        return data.getHomeworkType();
    }

    public void updateTemplateInfo(String templateId, String title, String description, String titleSetup) {
        data.applyBasicInfo(templateId, title, description, titleSetup);
    }

    public String getEditableId() {
        // Outside edit mode an empty id is returned rather than the element id.
        if (data.isEditMode()) {
            return getElementId();
        } else {
            return "";
        }
    }

    public final String getElementId() {
        return data.getElementId();
    }

    public String getGroupIdString() {
        return StringUtil.parseNonNullString(data.getGroupId());
    }

    public ElementSetupBean getElementSetup() {
        return data.getElementSetup();
    }

    public Map getSetupMap() {
        return data.buildExpressiveParams();
    }

    public void setRouterParams(HomeworkRouterParams homeworkRouterParam) {
        data.setRouterParams(homeworkRouterParam);
    }

    public void setGestureSetup(HomeworkGestureSetup homeworkGesture) {

        data.setGestureSetup(homeworkGesture);
    }

    public GroupData getGroupData() {
        return data.getGroupData();
    }

    public int getScoreCount() {
        return data.getScoreCount();
    }

    public void setFlagEnabled(boolean isFlagEnable) {
        data.setPresentationCommentary(isFlagEnable);
    }

    public int getValueAt(int key) {
        return data.getImageLimit(key);
    }

    public void setKeywordEnabled(boolean isKeywordEnable) {
        data.switchKeywordModes(isKeywordEnable);
    }

    public IntentEvaluateA getEvaluateIntent() {
        return data.getIntentEvaluate();
    }

    public void setScoreLimit(int scoreLimit) {
        data.setScoreLimit(scoreLimit);
    }

    public Map getDataMap() {
        return data.buildGestureParams();
    }

    public Set getSelectedTags() {
        return data.getCheckedSlideIds();
    }

    public ElementTimeParams getTimeParams() {
        return data.getElementTimeParams();
    }

    public void setSelectedTags(Set selectedTags) {
        data.retainPresentationNotes(selectedTags);
    }

    public boolean validateGestureList(List list) {
        // Only homework type 5 is checked. An empty gesture list fails, a non-empty one marks the
        // session as new for the current user through SessionFlags, and every other type passes.
        if (hasPermission(5)) {
            if (list.isEmpty()) {
                return false;
            }
            SessionFlags.markSessionNew(16, 5, AccountStore.getUserId());
        }
        return true;
    }


    public void saveResources(BaseActivity activity, List selectedPeerList, boolean needShowResDialog) {
        if (view == null) {
            return;
        }
        view.showProgressBar();

        // finalPeerList starts as a copy of the new selection and unusePeerList as a copy of the
        // previous one, so the edits below leave the source lists untouched.
        List originSelectedPeerList = data.getSelvaVexList();
        ResourceHomeworkExampleBean exampleOri = data.getExampleResource();
        ResourceHomeworkExampleBean example;
        // Without the resource dialog the edited example is treated as absent.
        if (needShowResDialog) {
            example = data.getEditedExampleResource();
        } else {
            example = null;
        }
        // A null selection counts as empty, so a non-empty previous selection then becomes
        // entirely unused.
        if (selectedPeerList == null) {
            selectedPeerList = new ArrayList<>();
        }

        List finalPeerList = new ArrayList<>(selectedPeerList);
        List unusePeerList = new ArrayList<>(originSelectedPeerList);

        // Without a template id the lists are diffed. For example, old [A,B] and new [B,C] give
        // final [B,C] and unused [A], and an equal selection clears both so nothing is sent or
        // removed. A different example object, compared by reference, moves the old one to unused
        // and adds the new one to final.
        if (TextUtils.isEmpty(data.getTemplateId())) {
            // 选择未变化时不上传也不删除, 否则删除被移除的资源
            if (selectedPeerList.equals(originSelectedPeerList)) {
                finalPeerList.clear();
                unusePeerList.clear();
            } else {
                unusePeerList.removeAll(selectedPeerList);
            }
            if (exampleOri != example) {
                if (exampleOri != null) {
                    unusePeerList.add(exampleOri);
                }
                if (example != null) {
                    finalPeerList.add(example);
                }
            }
        } else {
            // With a template id nothing is removed, and the full selection plus any edited
            // example is sent.
            if (example != null) {
                finalPeerList.add(example);
            }
            unusePeerList.clear();
        }

        ElementBean elementBean = data.getElementBean();
        ElementSetupBean elementSetupBean = data.getElementSetup();
        data.save(
                activity,
                elementBean,
                elementSetupBean,
                finalPeerList,
                unusePeerList,
                getResourceList(),
                new ElementSaveCallback(
                        this,
                        elementBean,
                        finalPeerList,
                        elementSetupBean,
                        selectedPeerList
                )
        );
    }

    public LorreNixInfo getTagSetup() {
        return data.getLorreNix();
    }

    public void refreshHomework() {data.markReady();}

    public Map getMapByKey(String elementId) {
        return data.buildKeywordParams(elementId);
    }


    public SessionData getSessionData(boolean needCheckParam, boolean isFull) {
        return data.buildSessionData(needCheckParam, isFull);
    }


    public void changeHomeworkType(int homeworkType, int styleType) {
        // The homework type doubles as the tab position for the lock check, and the style and the
        // setup and keyword views are refreshed afterwards.
        checkTabAndRefresh(homeworkType);

        data.setSpeakerMode(styleType);
        view.showSetup(data.getExpressiveSetup(), data.getElementSetupOrDefault());
        view.showKeywords(data.getKeywordSetup(), data.getBlockWordSetup(), data.getHomeworkType());
    }

    /**
     * @param currentTabPos Tab 位置
     */
    public void checkTabAndRefresh(int currentTabPos) {
        // AI value-added tabs show their lock state and update the fee hints; all other tabs are
        // shown unlocked.
        if (data.isAiValueAddedType(currentTabPos)) {
            boolean hasLocked = data.isFeatureLocked();
            view.setTabLocked(hasLocked);
            updateFeeState(hasLocked);
        } else {
            view.showTabUnlocked();
        }
    }

    public void applyTemplateResult(ElementBundle elementBundle) {
        // The model takes the bundle and refreshes its setup first, so the views below show the
        // applied state.
        data.applyElementBundle(elementBundle);

        data.refreshSetup();

        view.showElementData(elementBundle.elementData);
        applyResourceList(elementBundle.resources);
        TemplateData templateData = data.getTemplateData();
        view.showTemplate(templateData, false);
        // Keyword ids are cleared on the copied list so the applied keywords carry no ids from the
        // bundle.
        List<KeywordTag> peerTag = ListUtil.copy(elementBundle.keywords);
        for (KeywordTag keywordTag : peerTag) {
            keywordTag.id = null;
        }
        applyKeywords(peerTag);
    }

    /**
     * resource_type 8 为图片, 10 为视频
     */
    public final void applyResourceList(List list) {
        ArrayList imageList = new ArrayList<>();
        // A null list clears the video and shows an empty image list.
        if (list == null) {
            setVideoResource(null, null);
            view.showResources(imageList);
            return;
        }
        ResourceVideoBean videoBean = null;
        for (ResourceDataListV2 resource : (List<ResourceDataListV2>) list) {
            int resource_type = resource.resource_type;
            if (resource_type == 8) {
                ResourceImageBean imageBean = new ResourceImageBean();
                imageBean.resource_id = resource.resource_id;
                imageBean.thumb_url = resource.thumb_url;
                imageBean.file_size = resource.file_size;
                imageList.add(imageBean);
                continue;
            }
            // Each type 10 entry replaces the previous one, so only the last video is kept; all
            // other types are ignored.
            if (resource_type == 10) {
                videoBean = new ResourceVideoBean();
                videoBean.transcoding_url = resource.transcoding_url;
                videoBean.url = resource.url;
                videoBean.id = resource.resource_id;
            }
        }
        // Passing a null url makes setVideoResource show the bean's url, or null when no video was
        // found.
        setVideoResource(null, videoBean);
        view.showResources(imageList);
    }

    public List getResourceList() {
        // An empty list is passed to save for homework types 4 and 5; all other types use the
        // model's keyword tags.
        if (!hasPermission(4) && !hasPermission(5)) {
            if (hasPermission(2)) {
                return data.getAllKeywordTags();
            }
            return data.getAllKeywordTags();
        }
        return new ArrayList<>();
    }

    public void setSelectedItem(HomeworkSelectParams item) {
        data.setSelectParams(item);
    }

    public EvaluateData getHomeworkInfo() {
        return data.getTemplateLimitData();
    }

    public String getTemplateId() {
        return data.getTemplateId();
    }

    /**
     * @param currentTabPos Tab 的位置
     */
    public void onTabChanged(int currentTabPos) {
        // Only tab 2 refreshes the single-homework flag and the setup view.
        if (currentTabPos == 2) {
            boolean singleHomework = data.isSingleHomework();
            view.setSingleHomework(singleHomework);
            view.showSetup(data.getExpressiveSetup(), data.getElementSetupOrDefault());
        }
    }

    public void onTypeSwitched(int pos) {
        // Position 4 leaves the homework type unchanged, and position 5 also shows gesture data.
        if (pos != 4) {
            data.setHomeworkType(pos);
            view.showKeywords(data.getKeywordSetup(), data.getBlockWordSetup(), data.getHomeworkType());
        }

        if (pos == 5) {
            view.showGestureData(data.getGestureSetup());
        }
    }

    public void updateFeeState(boolean hasNeedLocked) {
        data.setLocked(hasNeedLocked);

        ZenvoRioInfo info = data.getZenvoRioInfo();
        boolean isShowRechargeHintTv = true;
        // Creator && Sell && (Not(Buy outed))
        boolean isDirectSell = info != null && info.isCreator && info.notBuyout;
        int isDirectSellCode = isDirectSell ? 1 : 0;
        // When the tab is not locked, the AI feedback template item is shown and the AI feedback
        // panel is set hidden.
        if (!hasNeedLocked) {
            // 没有锁定 Tab
            view.showAiFeedbackTemplate(
                    data.getExpressiveSetup()
                        .getAiFeedbackTemplateItem()
            );
            view.setAiFeedbackVisible(false);
        }
        // The two flags never both hold. Locked, creator, not bought out and not free gives (true,
        // false); the same with isFree gives (false, true); every other case gives (false, false).
        // info is read only when isDirectSell holds, which needs info to be non-null.
        view.showFeeState(
                hasNeedLocked && isDirectSellCode != 0 && !info.isFree,
                !hasNeedLocked || isDirectSellCode == 0 || !info.isFree ? false : isShowRechargeHintTv);
    }

    /**
     * The chosen key, template, editable flag and limit data stored here later decide whether
     * dispatchElementSave uses saveWithPermission or saveWithTemplate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluationTemplateUse(TemplateChoice event) {
        TemplateData templateData = event.template;

        applyElementId(event.key);
        applyTemplate(templateData);
        applyFlag(event.enabled);
        applyTemplateSetup((event.callback));
        data.setTemplateChanged(true);
        if (view != null) {
            view.onTemplateUsed(templateData);
        }
    }

    @Override
    public void attachView(HomeworkView homeworkView) {
        super.attachView(homeworkView);
        // The presenter is on EventBus only while a view is attached, so the Subscribe handlers
        // receive events only in that window; detachView unregisters it.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {}

    @Override
    public void onDestroy() {
        // This disposes the gesture requests held in disposables and cancels the model's uploads.
        disposables.dispose();
        data.cancelUploads();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllowMultiEvalChange(StringHolderW event) {
        // The value is stored as given; dispatchElementSave does not read it directly.
        data.setAllowTeacherScoreWhenMultiEval(event.value);
    }

    public void setElementData(ElementDataBean elementData) {
        data.setElementData(elementData);
    }

    public final void saveElementData(ElementDataBean elementData) {
        // The element is stored in the model and the setup is refreshed before binding, so the
        // view shows setup derived from this element. Null is passed for a new homework.
        setElementData(elementData);
        data.refreshSetup();
        if (view != null) {
            view.bindElementData(elementData);
        }
    }

    public void applyKeywords(List list) {
        data.initKeywordSetup(list);
        view.showKeywords(data.getKeywordSetup(), data.getBlockWordSetup(), data.getHomeworkType());
    }

    public void applyExtraResources(List list) {
        // A null list is ignored. Otherwise the resources go into the model first, then the
        // selection, example url and example resource are read back from it.
        if (list == null) {
            return;
        }

        data.applyResourceData(list);
        view.showResources(data.getSelvaVexList());
        view.showVideo(data.getExampleUrl());
        view.showExample(data.getExampleResource());
    }

    public void setCurrentPage(int page) {
        data.setCurrentPage(page);
    }

    public boolean isPublished() {
        return data.isPublished();
    }

    public boolean checkEditable(boolean isCanEdit) {
        return data.checkEditable(isCanEdit);
    }


    public int getSessionState() {
        return data.getSessionState();
    }

    public void updateSetupFlags(int homeworkId, boolean isMainScore, boolean isFlag, boolean isPerform, boolean isPeek, boolean isVisible, boolean isAudio, boolean isPreventCopy, boolean isFixed, boolean isPointOut, boolean isShowAnswerRight, boolean isShowForOutResource) {
        // The argument after isPointOut is not taken from the caller; it is the negation of the
        // current account's PelraVel visible-to-student permission.
        data.saveSetup(
                homeworkId,
                isMainScore,
                isFlag,
                isPerform,
                isPeek,
                isVisible,
                isAudio,
                isPreventCopy,
                isFixed,
                isPointOut,
                !PelraVelLoader.loadPelraVel(AccountStore.getCurrent())
                        .isVisibleToStudentPermission(),
                isShowAnswerRight,
                isShowForOutResource
        );
    }

    public int getStudentCount() {
        return data.getStudentCount();
    }

    public void refreshKeywordView() {
        view.showKeywords(data.getKeywordSetup(), data.getBlockWordSetup(), data.getHomeworkType());
    }

    public void onKeywordDataChanged(HomeworkKeywordSetupBean keywordSetupBeanDTO, HomeworkBlockWordSetup data) {
        UMULog.e("HomeworkPresenter", "actionKeywordDataChange : " + keywordSetupBeanDTO.toString());
        // The parameter named data shadows the model field, so this.data refers to the model.
        this.data.setKeywordSetups(keywordSetupBeanDTO, data);

        view.showKeywords(this.data.getKeywordSetup(), this.data.getBlockWordSetup(), this.data.getHomeworkType());
    }

    public boolean hasFlag(int businessSetupId) {
        return data.isHomeworkTypeEnabled(businessSetupId);
    }

    public void refreshAiFeedback() {
        if (view != null) {
            view.showAiFeedback(data.isAiFeedbackVisible());
        }
    }

    public boolean isEditMode() {
        return data.isEditMode();
    }

    public void setVideoResource(String videoUrl, ResourceVideoBean videoBean) {
        data.setExampleVideo(videoUrl, videoBean);
        // A non-empty url takes priority over the bean, and with neither a null url is shown to
        // clear the video.
        if (!TextUtils.isEmpty(videoUrl)) {
            view.showVideo(videoUrl);
        } else if (videoBean != null) {
            view.showVideo(videoBean.getUrl());
        } else {
            view.showVideo((String) null);
        }
    }

    public void setExpressiveSetup(HomeworkExpressiveSetupBean expressiveSetup) {
        data.updateExpressiveSetup(expressiveSetup);
        view.showSetup(data.getExpressiveSetup(), data.getElementSetupOrDefault());
    }


    public void setSessionInfo(SessionInfo sessionInfo) {
        data.applySessionInfo(sessionInfo);
    }

    public boolean isVisible() {
        return data.isVisible();
    }

    public boolean isCreateMode() {
        return data.isCreateMode();
    }

    public boolean isPrivate() {
        return data.isPrivate();
    }

    public boolean hasPermission(int permission) {
        // This checks the homework type held by the model, which the type 4 and type 5 checks
        // above rely on.
        return data.isHomeworkType(permission);
    }

    public void setAiEnabled(boolean aiEnabled) { data.setOpenAIAdditionFun(aiEnabled); }

    public boolean isMultiEvalAllowed() { return data.isMultiEvalAllowed(); }

    public void setTimeRange(long startTime, long endTime) {
        data.setSubmissionTime(startTime, endTime);
    }

    public boolean isCloseSubmit() { return data.isCloseSubmit(); }

    public final void saveGestureList(List scoreGestureLists) {
        // This receives the gesture lists from loadExampleData and shows them only if a view is
        // still attached.
        data.initGestureSetup(scoreGestureLists);

        if(view != null) {
            view.showGestureData(data.getGestureSetup());
        }
    }

    public boolean isReadOnly() { return data.isReadOnly(); }

    /**
     * The lock state is read from the keyword setup's lowest sub-limit check.
     */
    public boolean isLocked() { return data.getKeywordSetup().isLowestSubLimit(); }

    public boolean isSubmitted() { return data.isSubmitted(); }

    public boolean isOwnerOfSession() { return data.isOwnerOfSession(); }
}
