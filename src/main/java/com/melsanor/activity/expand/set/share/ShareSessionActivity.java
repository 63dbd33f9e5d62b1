/*
 * Edits the share title and description of a session, either its normal share (share_type 1, the
 * default) or its result share (share_type 2). Each kind is stored in separate fields of the
 * session setup. onIntentEvent takes the session data from CacheHolder by the large_data_id extra
 * and makes sure the setup object exists, and onDestroy returns that data to the cache during a
 * configuration change. For session types 12 and 18, initData also fetches resource info and
 * refills both fields once it arrives, because the default content for those types depends on it.
 * The default texts and the page title are chosen by shareType and sessionType.
 */
package com.melsanor.activity.expand.set.share;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.ShareHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.i18n.R;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.obraren.ObraRenHelper;

import app.event.SessionCounter;

import app.http.callback.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享结果的设置页面
 * 
 */
public class ShareSessionActivity extends ShareBaseActivity {

    public String sessionId;
    /**
     * Copied from the session in onIntentEvent; the values 10, 12 and 18 select special defaults
     * and titles below.
     */
    public int sessionType;
    public SessionData sessionData;

    /**
     * Read from the share_type extra with 1 as the default; only the value 2 is treated
     * differently and selects the result share fields.
     */
    public int shareType;
    /**
     * Set by the resource fetch in initData; until it is set, the default content for live types
     * is empty.
     */
    public ResourceInfoBean resourceInfo;

    @Override
    public void saveShare() {
        JSONObject jsonObject = new JSONObject();
        final SessionSetupBean setup = sessionData.sessionInfo.setup;
        // The previous values are kept so that a failed request can put them back.
        final String oldTitle = shareType == 2 ? setup.wxShareResultTitle : setup.wxShareTitle;
        final String oldDesc = shareType == 2 ? setup.wxShareResultDesc : setup.wxShareDesc;
        if (shareType == 2) {
            // setup is non-null because onIntentEvent creates it. The local copy changes before
            // any request and is restored if the request fails.
            sessionData.sessionInfo.setup.wxShareResultTitle = getTitleText();
            sessionData.sessionInfo.setup.wxShareResultDesc = getContentText();
            try {
                jsonObject.put("wxShareResultTitle", getTitleText());
                jsonObject.put("wxShareResultDesc", getContentText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            sessionData.sessionInfo.setup.wxShareTitle = getTitleText();
            sessionData.sessionInfo.setup.wxShareDesc = getContentText();

            try {
                jsonObject.put("wxShareTitle", getTitleText());
                jsonObject.put("wxShareDesc", getContentText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A session without an id is not sent to the server: the changed local copy is announced
        // with a SessionCounter event and the page closes.
        if (TextUtils.isEmpty(sessionData.sessionInfo.sessionId)) {
            EventBus.getDefault().post(new SessionCounter(sessionData, 1));
            finish();
        } else {
            HttpRequestData.updateSessionSetup(sessionId, jsonObject.toString(), new ResponseHandler() {
                @Override
                public void onEnd() {
                    hideProgressBar();
                    // The page closes only after success; only success posts the event.
                }

                @Override
                public void onStart() {
                    showProgressBar();
                }

                @Override
                public void sendFailure(boolean isSessionProtocol, String errorMsg, String errorCode, String requestId) {
                    // Restores the values captured before the edit, so the local copy goes back to
                    // what it held before this save; the page stays open.
                    if (shareType == 2) {
                        setup.wxShareResultTitle = oldTitle;
                        setup.wxShareResultDesc = oldDesc;
                    } else {
                        setup.wxShareTitle = oldTitle;
                        setup.wxShareDesc = oldDesc;
                    }
                }

                @Override
                public void sendSuccess(boolean isSessionProtocol, String result, String requestId) {
                    // Listeners receive the same session data object, which already holds the new
                    // texts.
                    EventBus.getDefault().post(new SessionCounter(sessionData, 1));
                    finish();
                }

            });
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Only types 12 and 18 need the extra fetch; for the other types the defaults set by
        // super.initData stay in place.
        if (sessionType == 12
                || sessionType == 18) {
            if (sessionData == null || sessionData.sessionInfo == null) {
                return;
            }

            ElementDataBean bean = sessionData.sessionInfo.toElementDataBean();
            ApiResourceGet coursePortal = new ApiResourceGet();
            coursePortal.resource_type = ConstantDisplayUtil.getLevelCode(bean.type);
            if (bean.resource_arr != null) {
                // The loop runs from the last item down to index 0, so the first item's id is the
                // one that remains; for three items it assigns indexes 2, 1 and then 0.
                for (int i = bean.resource_arr.size() - 1; i >= 0; i--) {
                    coursePortal.resource_id = bean.resource_arr.get(i).resource_id;
                }
            }
            // With no resource list, an empty list or an empty first id, the request falls back to
            // the element id.
            if (TextUtils.isEmpty(coursePortal.resource_id)) {
                coursePortal.element_id = bean.elementId;
            }

            ApiAgent.request(coursePortal.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                    showProgressBar();
                }

                @Override
                public void failure(String code, String msg, String aid) {

                }

                @Override
                public void success(String code, String msg, ApiObj apiObj) {
                    // A reply that arrives after the page has begun finishing is ignored.
                    if(getBaseActivity().isFinishing()) return;
                    resourceInfo = coursePortal.resourceInfo;
                    if (getResourceInfo() != null) {
                        if (TextUtils.isEmpty(getResourceInfo().live_status)) {
                            // getDefaultContent treats READY as a booking when the element carries
                            // extend data.
                            getResourceInfo().live_status = "READY";//默认直播未开始
                        }
                    }
                    // Both fields are overwritten with the new defaults, replacing anything typed
                    // before the reply arrived; isChanged then compares against these same
                    // defaults.
                    titleEdit.setText(getDefaultTitle());
                    contentEdit.setText(getDefaultContent());
                }

                @Override
                public void onToast(int code, String msg) {
                }

                @Override
                public void end() {
                    hideProgressBar();
                }
            });
        }
    }


    private ResourceInfoBean getResourceInfo() {
        return resourceInfo;
    }

    private BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isChangingConfigurations()) {
            int dataId = getIntent().getIntExtra("large_data_id", 0);
            // Puts back the session data; super.onDestroy has already put back the group data
            // under the same id.
            CacheHolder.getInstance().putSessionData(dataId, sessionData);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int dataId = intent.getIntExtra("large_data_id", 0);
        sessionData = CacheHolder.getInstance().takeSessionData(dataId);
        shareType = intent.getIntExtra("share_type", 1);
        if (sessionData == null || sessionData.sessionInfo == null) {
            finish();
            return;
        }

        SessionInfo sessionInfo = sessionData.sessionInfo;
        sessionId = sessionInfo.sessionId;
        sessionType = sessionInfo.sessionType;
        // Creating an empty setup here lets saveShare write into it without a null check.
        if (sessionInfo.setup == null) {
            sessionInfo.setup = new SessionSetupBean();
        }
    }

    @Override
    public String getDefaultContent() {
        if (sessionData == null || sessionData.sessionInfo == null) {
            return "";
        }

        // For the result share, exams (type 10) get exam result texts and every other type gets
        // questionnaire result texts.
        if (shareType == 2) {
            if (sessionType == 10) {
                return ShareHelper.getExamResultShareDesc(activity, groupTitle, sessionData);
            } else {
                return ShareHelper.getQuestionnaireResultDesc(activity, shareData, sessionData.sessionInfo);
            }
        } else if (sessionType == 12 || sessionType == 18) {
            if (getResourceInfo() == null) {
                return "";
            }
            ElementDataBean bean = sessionData.sessionInfo.toElementDataBean();
            boolean isBooking = false;
            Integer ipoTime = null;
            // A booking applies only when the live status is READY and the element carries extend
            // data; ipoTime is then parsed from its estimated start.
            if ("READY".equals(getResourceInfo().live_status) && bean.extend != null) {
                isBooking = true;
                ipoTime = NumberUtil.parseInt(bean.extend.estimated_start_ts);
            }

            return ObraRenHelper.getLiveShareContent(activity, bean, isBooking, shareData.getCreateName(), ipoTime);
        } else if (ConstantDisplayUtil.isTinyType(sessionType)) {
            return ShareHelper.getSessionShareDesc(activity, sessionData);
        } else {
            return ShareHelper.getSessionShareContent(activity, sessionData);

        }
    }

    @Override
    public String getDefaultTitle() {
        if (sessionData == null || sessionData.sessionInfo == null) {
            return "";
        }

        if (shareType == 2) {
            if (sessionType == 10) {
                return ShareHelper.getExamResultShareTitle(activity, groupTitle, sessionData);
            } else {
                return ShareHelper.getQuestionnaireResultTitle(activity, shareData, sessionData.sessionInfo);
            }
        } else if (sessionType == 12 || sessionType == 18) {
            UMULog.d("ShareSessionActivity", "groupTitle: " + groupTitle);
            return ObraRenHelper.getLiveShareTitle(activity, sessionData.sessionInfo.toElementDataBean(), groupTitle);
        } else if (ConstantDisplayUtil.isTinyType(sessionType)) {
            return ShareHelper.getSessionWxTitle(groupTitle, sessionData);
        } else {
            return ShareHelper.getSessionShareTitle(activity, shareData.groupInfo, sessionData);
        }
    }

    @Override
    public String getActionBarTitle() {

        // Picks one of four titles by crossing exam or other type with result or normal share.
        if (shareType == 2) {
            if (sessionType == 10) {
                return getString(R.string.share_examination_setting_answer);
            } else {
                return getString(R.string.share_result_set);
            }
        } else {
            if (sessionType == 10) {
                return getString(R.string.share_examination_setting);
            } else {
                return getString(R.string.share_notification_set);
            }
        }
    }

}
