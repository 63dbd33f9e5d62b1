/*
 * Drives the image-and-text edit screen: it loads the element being edited, picks which image and
 * document resources to show, and saves the edited data. loadData chooses one of two model calls
 * depending on whether elementId is set, and both paths can feed pickResourceIds, which fetches
 * image details and sets the title. Saving starts at checkHomeworkAndSave, which for homework
 * first asks the server whether submitting is still allowed and then calls requestSave. The save
 * result flows into onSaveFinished, which updates parentId, posts EventBus events and navigates
 * away. The loading indicator is shown at the start of loading and saving and hidden in their
 * callbacks.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import android.app.Activity;
import android.text.TextUtils;

import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.TemplateExtendBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Imgtxt;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.model.SessionMouldData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.NavigationUtil;

import app.task.TimeLimitHelper;

import app.report.ReportLogger;

import app.event.ElementFlag;
import app.event.KeyCountV;

import app.dialog3.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图文编辑，负责保存编辑图文数据
 */
public class ImgtxtEditPresenter extends BasePresenter {
    /**
     * When true, loading uses sessionId rather than parentId as the id, and after a save KeyCountV
     * events and the homework-submit screen are used instead of the attach path.
     */
    public final boolean fromSession;
    /**
     * When true, no ElementFlag is posted after a save, and the flag is also handed to the model's
     * save.
     */
    public final boolean skipSessionSync;
    /**
     * Comes from the constructor's offlineSessionId; the homework submission-time check runs only
     * when it is non-empty.
     */
    public final String sessionId;
    /**
     * Not final because onSaveFinished replaces it with the id returned by a successful save, so
     * later navigation and resource lookups use the new id.
     */
    public String parentId;
    /**
     * When null, loadData loads existing element data; otherwise it loads the session mould with
     * this id.
     */
    public final String elementId;

    /**
     * Set only on the session-mould load path and passed to the model on save; on the other path
     * it stays null.
     */
    public ElementSetupBean setup;

    public ImgtxtEditPresenter(boolean fromSession, boolean skipSessionSync, String offlineSessionId, String parentId, String elementId) {
        this.fromSession = fromSession;
        this.skipSessionSync = skipSessionSync;
        this.sessionId = offlineSessionId;
        this.parentId = parentId;
        this.elementId = elementId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public ImgtxtModel getData() {
        // onSaveFinished casts the presenter's data to ImgtxtCreateModel, which matches the type
        // created here.
        return new ImgtxtCreateModel();
    }

    public void loadData() {
        // Loading is hidden on a null result, on error, when there are no resources, or by
        // pickResourceIds when no document id is found.
        CallbackUtils.showLoading(view);

        if (elementId == null) {
            ((ImgtxtModel) data).loadElementData(fromSession, fromSession ? sessionId : parentId, new SuccessCallback2<ElementDataBean>() {
                @Override
                public void success(ElementDataBean ob) {
                    if (view == null) {
                        return;
                    }

                    // A null result only hides loading and leaves the view as it was.
                    if (ob == null) {
                        CallbackUtils.hideLoading(view);
                        return;
                    }
                    ((ImgtxtEditView) view).showElement(ob);

                    // The rest of loading, including whether to hide the indicator, continues in
                    // pickResourceIds.
                    pickResourceIds(ob.resource_arr);
                }

                @Override
                public void onError(String code, String error) {
                    CallbackUtils.hideLoading(view);
                    if (view == null) {
                        return;
                    }

                    ((ImgtxtEditView) view).hideLoading6();
                }

                @Override
                public void end() {

                }
            });
        } else {
            ((ImgtxtModel) data).loadSessionMould(elementId, new SuccessCallback2<SessionMouldData>() {
                @Override
                public void success(SessionMouldData ob) {
                    if (view == null) {
                        return;
                    }

                    if (ob == null) {
                        CallbackUtils.hideLoading(view);
                        return;
                    }

                    // The mould is turned into session data and then into an element bean, so both
                    // load paths show the same bean type.
                    ElementDataBean elementDataBean = ob.toSession().sessionInfo.toElementDataBean();
                    // Kept so that requestSave can pass the mould's setup to the model.
                    setup = elementDataBean.setup;
                    ((ImgtxtEditView) view).showElement(elementDataBean);

                    TemplateExtendBean extend = ob.extendData;
                    // Without extend data there are no resources to pick, so loading ends here.
                    if (extend == null) {
                        CallbackUtils.hideLoading(view);
                        return;
                    }
                    List<ResourceDataListV2> items = extend.resource_arr;
                    if (items != null && !items.isEmpty()) {
                        // Only id and type are copied, the two fields pickResourceIds reads.
                        List<ResourceBaseBean> list = new ArrayList<>();
                        for (ResourceDataListV2 item : items) {
                            ResourceBaseBean resourceBase = new ResourceBaseBean();
                            resourceBase.resource_id = item.resource_id;
                            resourceBase.resource_type = item.resource_type;
                            list.add(resourceBase);
                        }
                        pickResourceIds(list);
                    } else {
                        CallbackUtils.hideLoading(view);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    // Loading is hidden before the view check, so the indicator is cleared even
                    // when the view is gone.
                    CallbackUtils.hideLoading(view);
                    if (view == null) {
                        return;
                    }

                    ((ImgtxtEditView) view).hideLoading6();
                }

                @Override
                public void end() {

                }
            });
        }
    }

    /**
     * 根据资源积累元素数据获取当前两个Item的数据
     */
    public final void pickResourceIds(List<ResourceBaseBean> items) {
        String imgResourceId = null;
        String docResourceId = null;
        if (items != null) {
            // Scans from the end, so the last image (type 6) and the last document (type 4) win;
            // for [image A, document B, image C] it takes C, then B, then stops before reaching A.
            for (int i = items.size() - 1; i >= 0; --i) {
                ResourceBaseBean resourceBean = items.get(i);
                // The isEmpty checks keep the first match found from the end and ignore earlier
                // ones of the same type.
                if (resourceBean.resource_type == 6 && TextUtils.isEmpty(imgResourceId)) {    // 图片
                    imgResourceId = resourceBean.resource_id;
                } else if (resourceBean.resource_type == 4 && TextUtils.isEmpty(docResourceId)) { // 文档
                    docResourceId = resourceBean.resource_id;
                }

                // Stops as soon as both ids are known.
                if (!TextUtils.isEmpty(imgResourceId) && !TextUtils.isEmpty(docResourceId)) {
                    break;
                }
            }
        }

        // The image is looked up under parentId asynchronously; its errors are ignored, and this
        // request does not touch the loading indicator.
        if (!TextUtils.isEmpty(imgResourceId)) {
            ((ImgtxtModel) data).loadResourceInfo(parentId, imgResourceId, new SuccessCallback2<ResourceInfoBean>() {
                @Override
                public void success(ResourceInfoBean ob) {
                    if (view == null) {
                        return;
                    }

                    ((ImgtxtEditView) view).onResourceSelected(ob);
                }

                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void end() {

                }
            });
        }

        // The document id itself is passed to setTitle; only when there is no document id is
        // loading hidden here.
        if (!TextUtils.isEmpty(docResourceId)) {
            ((ImgtxtEditView) view).setTitle(docResourceId);
        } else {
            CallbackUtils.hideLoading(view);
        }
    }

    /**
     * 创建页面点保存，保存数据
     */
    public void requestSave(BaseActivity avtivity, boolean isSaveDraftOnly, boolean publishRightNow, ElementDataBean src, Imgtxt bean) {
        ((ImgtxtModel) data).saveImgtxt(avtivity, isSaveDraftOnly, publishRightNow, skipSessionSync, src, bean, setup, new SuccessCallback2<String>() {

            // Success reports no code and an empty message and passes the new parent id on to
            // onSaveFinished.
            @Override
            public void success(String newParentId) {
                if (view == null) {
                    return;
                }

                onSaveFinished(null, "", true, newParentId);
            }

            @Override
            public void onError(String code, String error) {
                // The failure is logged before the view check, so it is reported even after the
                // view is gone.
                ReportLogger.reportLog("ImgTxtSava", "requestSave", "failure,code=" + code + ",msg=" + error, "error");
                if (view == null) {
                    return;
                }

                onSaveFinished(code, error, false, null);
            }

            @Override
            public void end() {
                // Hides the indicator shown in checkHomeworkAndSave once the model signals the end
                // of the save.
                CallbackUtils.hideLoading(view);
            }
        });
    }

    /**
     * 保存数据之前判断是否本次作业还能提交
     */
    public void checkHomeworkAndSave(BaseActivity activity, boolean isSaveDraftOnly, boolean publishRightNow, ElementDataBean src, Imgtxt bean) {
        // Shown for both paths; requestSave's end callback or the checks below hide it.
        CallbackUtils.showLoading(view);
        // Only homework with a session id needs the server's submission-time check; everything
        // else saves directly.
        if (bean != null && bean.isHomework && !TextUtils.isEmpty(sessionId)) {
            SubmissionApi sessionHomeworkTimeApi = new SubmissionApi().sessionId(sessionId);
            ApiAgent.request(sessionHomeworkTimeApi.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String code, String msg, ApiObj obj) {
                    Activity currentActivity = activity;
                    // Responses are ignored once the activity is null or finishing.
                    if (!(currentActivity == null || currentActivity.isFinishing())) {
                        SubmissionTimeBean submitTime = sessionHomeworkTimeApi.resultObj;
                        //未返回提交时间
                        if (submitTime == null) {
                            // Shows the server message, or the generic service error text when the
                            // message is empty.
                            ToastUtil.showText(TextUtils.isEmpty(msg) ? XApplication.getTopContext().getString(R.string.service_error) : msg);
                            CallbackUtils.hideLoading(view);
                            return;
                        }

                        //可以提交
                        if (submitTime.isSubmitStatus()) {
                            // Loading stays visible into requestSave, whose end callback hides it.
                            requestSave(activity, isSaveDraftOnly, publishRightNow, src, bean);
                        } else {
                            //不可提交提示
                            CallbackUtils.hideLoading(view);
                            // The dialog's OK button finishes the activity, so a refused homework
                            // submission closes the editor.
                            TimeLimitHelper.TimeLimitState timeLimitState = TimeLimitHelper.buildSubmitFailure(activity, sessionHomeworkTimeApi.resultObj, false);
                            DialogHelper.showCancelable(activity, timeLimitState.title, timeLimitState.message, null,
                                    XApplication.getTopContext().getString(R.string.OK), false, null, (dialog, which) -> {
                                        activity.finish();
                                    });
                        }
                    }
                }

                @Override
                public void failure(String code, String msg, String error) {
                    Activity currentActivity = activity;
                    if (!(currentActivity == null || currentActivity.isFinishing())) {
                        CallbackUtils.hideLoading(view);
                        ToastUtil.showText(TextUtils.isEmpty(msg) ? XApplication.getTopContext().getString(R.string.service_error) : msg);
                    }
                }

                @Override
                public void end() {

                }
            });
        } else {
            requestSave(activity, isSaveDraftOnly, publishRightNow, src, bean);
        }

    }

    public final void onSaveFinished(String code, String msg, boolean flag, String newParentId) {
        // An empty newParentId, as passed on failure, keeps the current parentId.
        if (!TextUtils.isEmpty(newParentId)) {
            this.parentId = newParentId;
        }
        // 保存失败
        if (!flag) {
            ((ImgtxtEditView) view).setTitleAndDesc(code, msg);
            // On failure in session mode, a KeyCountV with 1 is posted; otherwise, unless
            // skipSessionSync is set, a draft ElementFlag with false is posted for the locally
            // stored record.
            if (fromSession) {                    // 互动时保存失败
                EventBus.getDefault().post(new KeyCountV(sessionId, 1));
            } else if (!skipSessionSync) {
                // The cast relies on getData creating an ImgtxtCreateModel.
                ImgtxtCreateModel createModel = (ImgtxtCreateModel) data;
                Imgtxt imgtxt = createModel.getImgtxt();
                if (imgtxt != null) {
                    ElementDataBean pageDataBean = new ElementDataBean();
                    Long dbId = imgtxt.id;
                    // Only a record that already has a database id is announced.
                    if (dbId != null) {
                        pageDataBean.dbId = dbId;
                        pageDataBean.type = 15;
                        pageDataBean.title = imgtxt.title;
                        pageDataBean.setRequire(true);
                        pageDataBean.setDraft(true);
                        pageDataBean.setSessionInUse(false);
                        EventBus.getDefault().post(new ElementFlag(pageDataBean, false));
                    }
                }
            }
            // Returns early, so a failed save neither navigates nor finishes the activity.
            return;
        }

        ((ImgtxtEditView) view).showEmpty();
        // On success in session mode, a KeyCountV with 3 is posted and the homework-submit screen
        // opens with the updated parentId.
        if (fromSession) {     // 互动过来的， 通知更新
            EventBus.getDefault().post(new KeyCountV(sessionId, 3));
            NavigationUtil.goHomeworkSubmitSimple(((ImgtxtEditView) view).getActivity(), sessionId, this.parentId);
        } else {               // 非互动模式
            // Outside session mode, the attach screen opens and the element is reloaded under the
            // parentId just updated above.
            NavigationUtil.goImgtxtAttach(((ImgtxtEditView) view).getActivity(), sessionId, this.parentId);
            TeacherUtil.loadElementAndPost(this.parentId);

            // The same draft ElementFlag as on failure, but posted with true after a successful
            // save.
            if (!skipSessionSync) {
                ImgtxtCreateModel createModel = (ImgtxtCreateModel) data;
                Imgtxt imgtxt = createModel.getImgtxt();
                if (imgtxt != null) {
                    ElementDataBean pageDataBean = new ElementDataBean();

                    Long dbId = imgtxt.id;
                    if (dbId != null) {
                        pageDataBean.dbId = dbId;
                        pageDataBean.type = 15;
                        pageDataBean.title = imgtxt.title;
                        pageDataBean.setRequire(true);
                        pageDataBean.setDraft(true);
                        pageDataBean.setSessionInUse(false);
                        EventBus.getDefault().post(new ElementFlag(pageDataBean, true));
                    }
                }
            }
        }

        // Reached only after a successful save, so the editor closes only then.
        CallbackUtils.finishActivity(view);
    }
}
