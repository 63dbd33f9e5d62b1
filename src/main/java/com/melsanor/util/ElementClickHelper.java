/*
 * Routes a tap on a course element to the screen that fits it. openElementByType switches on the
 * element's numeric type to navigation, dialog or web helpers. openElementChecked first answers
 * locked elements with a message dialog, then opens the rest as homework, a live skip or a web
 * page. fetchElement and fetchAndOpenElement load an element by id over the API first: the former
 * reports through ElementResultCallback, the latter through ElementLoadCallback, which ends in
 * openElementChecked. showGamificationAlert asks the Flutter side for gamification data and opens
 * an alert route only when it reports a skin.
 */
package com.melsanor.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.Imgtxt;
import com.melsanor.dao.TinyCourse;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.i18n.R;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.dialog3.DialogHelper;
import app.router3.RouterHelper;
import flutter.bridge.CalraTro;
import ui.progress.ProgressIndicator;

import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class ElementClickHelper {

    public interface ElementResultCallback {
        void onResult(@Nullable ElementDataBean bean);
    }

    /**
     * Adds from-directory=1 to the URL through TeacherUtil.appendParam; openWebElement uses it
     * when the element was opened from a directory.
     */
    public static String appendFromDirectory(String url) {
        return TeacherUtil.appendParam(url, "from-directory", "1");
    }

    /**
     * Chooses the destination from bean.type alone; any type without its own case falls to the
     * default, which opens it through goSessionShowByType with elementId as is.
     */
    public static void openElementByType(Activity activity, GroupData groupData, ElementDataBean bean) {
        final int type = bean.type;
        switch (type) {
            case 1:
                NavigationUtil.goSessionShowByType(activity, groupData, String.valueOf(bean.elementId), type, false);
                break;
            case 12:
            case 18:
                // Types 12 and 18 share openLiveElement; a null groupData is allowed here and
                // passes a null enroll.
                openLiveElement(activity, bean, groupData == null ? null : groupData.enroll);
                break;
            case 11:
                NavigationUtil.goTinySessionShowOrDraft(activity, groupData, bean);
                break;
            case 13:
                NavigationUtil.goTinySessionShow(activity, groupData, bean.elementId, 13);
                break;
            case 14:
                NavigationUtil.goTinySessionShow(activity, groupData, bean.elementId, 14);
                break;
            case 8:
                // Type 8 does not navigate; it only shows an information dialog whose text is
                // formatted with the website domain.
                DialogHelper.showMessage(activity,
                        activity.getString(R.string.dialog_title_raffle),
                        String.format(activity.getString(R.string.dialog_desc_raffle), ConstantDisplayUtil.getWebsiteDomain()),
                        activity.getString(R.string.iknow));
                break;
            case 7:
                // Type 7 goes through openDraftElement, which sends drafts to the audio editor and
                // anything else to goSessionShowByType.
                openDraftElement(bean, groupData, activity);
                break;
            case 15:
                // With no elementId the element is read from the local cache by its dbId and
                // opened for editing; this branch reads groupData.groupInfo, so groupData must be
                // non-null for it.
                if (TextUtils.isEmpty(bean.elementId)) {
                    Imgtxt imgtxt = ElementCacheHelper.getImgtxtElementById(bean.dbId);
                    NavigationUtil.goImgtxtEdit(activity, groupData.groupInfo.groupId, bean.elementId, imgtxt);
                } else {
                    NavigationUtil.goTinySessionShow(activity, groupData, bean.elementId, 15);
                }
                break;
            case 19:
                NavigationUtil.goElementEdit(activity, groupData, bean);
                break;
            case 22:
                // Type 22 opens the share URL in the web view with the from-directory parameter
                // added.
                openWebElement(activity, bean, true);
                break;
            case 17:
                NavigationUtil.goMeeting(activity, groupData, bean.elementId);
                break;
            case 20:
                NavigationUtil.goPhaseEvaluationDetail(activity, bean.elementId);
                break;
            default:
                NavigationUtil.goSessionShowByType(activity, groupData, bean.elementId, type, false);
                break;
        }
    }

    public static void openUrl(Activity activity, int type, String elementId, String url) {
        // Passes a null title, so openUrlWithParam does not call setTitle on the builder.
        openUrlWithParam(activity, type, elementId, url, null);
    }

    public static void openUrlWithParam(Activity activity, int type, String elementId, String url, String title) {
        // Type 16 ignores url and title and opens the student homework view by id; every other
        // type opens url in the web activity.
        if (type == 16) {
            NavigationUtil.goHomeworkStudentShow(activity, elementId);
        } else {
            UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(activity, url);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.open();
        }
    }

    public static void openLiveElement(Activity activity, ElementDataBean bean, Enroll enroll) {
        String liveStatus = bean.getLiveStatus();
        // Both READY and ONGOING go to skipShow; any other status, including null, opens the live
        // show with the parent id and the enroll.
        boolean inLiveState = "READY".equals(liveStatus) || "ONGOING".equals(liveStatus);
        if (inLiveState) {
            NavigationUtil.skipShow(activity, bean.elementId);
        } else {
            NavigationUtil.goLiveShow(activity, bean.parentId, bean.elementId, enroll);
        }
    }

    /**
     * Non-draft elements open like other sessions. Drafts open the audio creation screen with
     * state 1, carrying a TinyCourse taken from the local cache by elementId or, when none is
     * cached, built from the element with a fallback title.
     */
    public static void openDraftElement(ElementDataBean element, GroupData groupData, Activity activity) {
        final int type = element.type;

        if (!element.isDraft()) {
            NavigationUtil.goSessionShowByType(activity, groupData, element.elementId, type, false);
            return;
        }

        AudioCreateIntentBundle bundle = new AudioCreateIntentBundle();
        if (groupData != null && groupData.groupInfo != null) {
            // groupId and parentId both take the group id, and stay unset when groupData or its
            // groupInfo is null.
            bundle.groupId = bundle.parentId = groupData.groupInfo.groupId;
        }
        bundle.elementId = element.elementId;
        bundle.state = 1;
        TinyCourse tinyCourse = ElementCacheHelper.getTinyCourseByElementId(bundle.elementId);
        if (tinyCourse == null) {
            tinyCourse = new TinyCourse();
            tinyCourse.parentId = bundle.parentId;
            tinyCourse.elementId = bundle.elementId;
            tinyCourse.title = TextUtils.isEmpty(element.title) ? activity.getString(R.string.tiny_segment) : element.title;
        } else {
            // A cached course is reused, but its mp3Segments are cleared before it is handed to
            // the editor.
            tinyCourse.mp3Segments = null;
        }

        bundle.tinyCourse = tinyCourse;
        NavigationUtil.goAudioCreate(activity, bundle);
    }

    public static void openElement(Activity activity, ElementDataBean bean) {
        // Opens with fromDirectory false, so the share URL gets no from-directory parameter.
        openElementChecked(activity, bean, false);
    }

    /**
     * Requests the element by id. With showProgress, the top activity shows its progress bar if it
     * implements ProgressIndicator and hides it again on success or failure. The listener gets the
     * element on success and null on failure, and is not called at all when a success carries no
     * element.
     */
    public static void fetchElement(boolean showProgress, String elementId, ElementResultCallback listener) {
        final ElementBean body = new ElementBean();
        body.elementId = elementId;
        final ApiElementGet api = new ApiElementGet();
        api.element = body;

        if (showProgress) {
            final Activity activity = XApplication.getInstance().getTopActivity();
            if (activity instanceof ProgressIndicator) {
                ((ProgressIndicator) activity).showProgressBar();
            }
        }

        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String url, String apiTitle, ApiObj apiObj) {
                if (showProgress) {
                    final Activity activity = XApplication.getInstance().getTopActivity();
                    if (activity instanceof ProgressIndicator) {
                        ((ProgressIndicator) activity).hideProgressBar();
                    }
                }
                ElementDataBean element = api.dataResult;
                if (element != null) {
                    listener.onResult(element);
                }
            }

            @Override
            public void failure(String url, String errorCode, String msg) {
                if (showProgress) {
                    final Activity activity = XApplication.getInstance().getTopActivity();
                    if (activity instanceof ProgressIndicator) {
                        ((ProgressIndicator) activity).hideProgressBar();
                    }
                }
                listener.onResult(null);
            }
        });
    }

    public static void openElementById(BaseActivity activity, GroupData groupData, String elementId) {
        // A failed fetch reaches the listener as null, so nothing opens; groupData is passed on
        // unchanged.
        fetchElement(true, elementId, element -> {
            if (element != null) {
                openElementByType(activity, groupData, element);
            }
        });
    }

    public static void openElementChecked(Activity activity, ElementDataBean bean, boolean fromDirectory) {
        int type = bean.type;
        // Locked elements never open. Fixed-order and phase-evaluation locks each show their own
        // message, and any other lock shows nothing.
        if (bean.isLocked()) {
            if (bean.isFixedOrderLocked()) {
                DialogHelper.showMessage(activity, "",
                        activity.getString(R.string.dialog_content_emigrate_lock),
                        activity.getString(R.string.iknow));
            } else if (bean.isPhaseEvaluationLocked()) {
                DialogHelper.showMessage(activity,
                        "",
                        activity.getString(R.string.session_phaseEvaluation_lock_alert),
                        activity.getString(R.string.iknow));
            }
        } else {
            switch (type) {

                case 16:
                    // Type 16 opens the homework view and passes fromDirectory on.
                    NavigationUtil.goHomeworkShow(activity, bean.elementId, fromDirectory);
                    break;
                case 12:
                case 18:
                    // Only ONGOING skips here; READY opens the share URL, whereas openLiveElement
                    // sends READY to skipShow too.
                    if ("ONGOING".equals(bean.getLiveStatus())) {
                        // 如果直播是进行中，按SKIP来处理
                        NavigationUtil.skipShow(activity, bean.elementId);
                    } else {
                        openWebElement(activity, bean, fromDirectory);
                    }
                    break;
                default:
                    openWebElement(activity, bean, fromDirectory);
                    break;
            }
        }
    }

    //根据elementId获取ElementDataBean--->根据类型打开对应页面
    public static void fetchAndOpenElement(Activity activity, String elementId) {
        ApiElementGet getElementBean = new ApiElementGet();
        // The request's element object is filled in place, so getElementBean.element must already
        // exist; the callback keeps getElementBean so it can read dataResult once the response
        // arrives.
        getElementBean.element.elementId = elementId;
        ApiAgent.request(getElementBean.buildApiObj(), new ElementLoadCallback(activity, getElementBean));
    }

    public static void openWebElement(Activity activity, ElementDataBean element, boolean fromDirectory) {
        // Opens element.shareUrl with the element's title; with fromDirectory the URL first gets
        // from-directory=1.
        String url = element.shareUrl;
        if (fromDirectory) {
            url = appendFromDirectory(url);
        }
        new UmuWebActivity.WebActivityBuilder(activity, url).setTitle(element.title).open();
    }

    /**
     * Passes elementId to the Flutter method getElementGamificationInfo through CalraTro. Only a
     * weak reference to the activity is held, so a closed activity is not kept alive while the
     * call is pending.
     */
    public static void showGamificationAlert(WeakReference activityRef, String elementId, boolean isLock, ElementDataBean elementDataBean) {
        HashMap paramMap = new HashMap();
        paramMap.put("elementId", elementId);
        CalraTro.invokeMethodWithResult("getElementGamificationInfo",
                paramMap,
                new MethodChannel.Result() {
                    @Override
                    public void success(Object o) {
                        Activity activity = (Activity) activityRef.get();
                        // The reply can arrive after the activity is gone or finishing; then
                        // nothing is shown.
                        if (activity != null && !activity.isFinishing()) {
                            if (o instanceof Map) {
                                Map dataMap = (Map) o;
                                Object resultValue = dataMap.get("backIsGamificationSkin");
                                // Only a Boolean true under backIsGamificationSkin opens the
                                // alert; the skin id and gamification info are forwarded unchanged
                                // together with the element id.
                                if (resultValue instanceof Boolean && (Boolean) resultValue) {

                                    HashMap map = new HashMap();
                                    map.put("elementId", elementId);
                                    map.put("skinId", dataMap.get("backSkinId"));
                                    map.put("gamificationInfo", dataMap.get("backGamificationInfo"));

                                    RouterHelper.openUriWithParams(activity, "umu://course/detail/gamification/alert",
                                            map);
                                    // Zero for both animations makes the alert appear without a
                                    // transition.
                                    activity.overridePendingTransition(0, 0);
                                }
                            }
                        }
                    }

                    // Errors and a missing Flutter handler are both ignored, so no alert appears.
                    @Override
                    public void error(String s, String s1, Object o) {

                    }

                    @Override
                    public void notImplemented() {

                    }
                });
    }
}
