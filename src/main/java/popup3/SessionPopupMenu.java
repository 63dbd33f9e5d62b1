/*
 * Builds and drives the more-actions popup for one session element in a course list or detail
 * page. createPopup adds every possible item with a category, and updatePopupMenu then moves items
 * between the main and hidden categories by session type, draft, live and share state and
 * permissions before showing the menu at the anchor view. onItemSelected dispatches on the chosen
 * item's label text to per-action methods, which call HTTP helpers or navigate, showing the
 * activity's progress bar or progress dialog when the activity provides one. Results go back
 * through MoreMenuListener, EventBus posts and the session and elementBean fields shared with the
 * base popup.
 */
package popup3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.library.util.aes256.AESUtil;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.activity.session.tiny.edit.create.SessionCreateArticleActivity;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.business.common.ugc.block.UgcBlockHelper;
import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.business.common.ugc.report.ReportKind;
import com.melsanor.business.common.ugc.report.bean.ReportInfo;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfigProvider;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.Imgtxt;
import com.melsanor.dao.TinyCourse;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementClone;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.Weike2VideoSaveHelper;
import com.melsanor.util.ElementClickHelper;
import com.melsanor.util.FileUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.SessionFlag;
import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;
import app.http.callback.RxSchedulers;
import app.http.callback.RetrofitClient;
import app.dialog3.DialogHelper;
import app.dialog3.ClickThrottle;
import app.delete.DeleteElementResult;
import app.download.DownloadSegment;
import app.callbacks.DownloadCallbacks;
import app.callback3.VoidCallback;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.favorite.FavoriteManager;
import app.publish.CollectSessionDialog;
import app.report2.ReportDialogHelper;
import app.router3.RouterHelper;
import app.session.teacher.SessionUtil;
import app.session.trial.SetTrialRequest;
import app.session.trial.TrialApi;
import app.session.trial.TrialResponse;
import app.share4.ShareQrCode;
import app.source.AuthGatewayFactory;
import app.status.StatusUtil;
import app.trial.TrialUseHelper;
import app.pair.CodeText;
import app.ui.helper.CooperationPermission;
import app.util.screen.DensityUtils;
import pelravel.PelraVelLoader;
import live.LiveTypeUtil;
import util.AiSubtitleCheck;
import ui.progress.ProgressDialogController;
import ui.progress.ProgressIndicator;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 弹出菜单
 */
public class SessionPopupMenu extends BaseSessionPopup {

    /**
     * When false, updatePopupMenu hides the pin item outside share-directly mode; set through
     * setTopEnabled.
     */
    public boolean topEnabled = true;
    /**
     * Receives result callbacks and may stay null; every use checks for that. Clear homework and
     * clear score only act when it also implements HomeworkListener.
     */
    public MoreMenuListener listener;
    /**
     * Set once by initOjtFlag; when true updatePopupMenu hides the assign item.
     */
    public boolean ojtMode;
    /**
     * Computed once by initTrialFlag; it picks the trial item's label and the opposite status that
     * the trial branch sends.
     */
    public boolean trialOpen;
    /**
     * Created in initRequester; toggleFavorite sends the favourite change through it.
     */
    public FavoriteManager favoriteRequester;
    /**
     * Holds the private-element alert built by assignSession, not the activity's progress dialog;
     * the link span in buildClosedAlertText dismisses it.
     */
    public MaterialDialog progressDialog;

    /**
     * Only the second constructor can set it; it enables the report and block items in
     * share-directly mode.
     */
    public final boolean reportEnabled;

    /**
     * Favourite state is true only when sessionInfo.isFavorite equals "1"; a null session or any
     * other value means not favourite. The init calls come after super because they read group,
     * activity and elementBean set there.
     */
    public SessionPopupMenu(
            Activity activity,
            View view,
            GroupData groupData,
            SessionData session,
            boolean isPreview
    ) {
        super(activity, view, groupData, session, isPreview);
        isFavorite = session != null && session.sessionInfo != null && "1".equals(session.sessionInfo.isFavorite);
        reportEnabled = false;
        initOjtFlag();
        initRequester();
        initTrialFlag();
    }

    /**
     * Same as the other constructor, but favourite state comes from elementBean and the caller
     * decides whether report and block are offered.
     */
    public SessionPopupMenu(
            Activity activity,
            View view,
            GroupData groupData,
            ElementDataBean elementBean,
            boolean isPreview,
            boolean reportEnabled
    ) {
        super(activity, view, groupData, elementBean, isPreview);
        isFavorite = elementBean != null && "1".equals(elementBean.isFavorite);
        this.reportEnabled = reportEnabled;
        initOjtFlag();
        initRequester();
        initTrialFlag();
    }

    /**
     * No-op unless the host activity implements ProgressIndicator; used around short requests such
     * as pin, favourite, clone, delete and trial.
     */
    void showProgressBar5() {
        if (activity instanceof ProgressIndicator) {
            ((ProgressIndicator) activity).showProgressBar();
        }
    }

    /**
     * Counterpart to showProgressBar5 with the same no-op rule.
     */
    void hideProgressBar4() {
        if (activity instanceof ProgressIndicator) {
            ((ProgressIndicator) activity).hideProgressBar();
        }
    }


    /**
     * The progress dialog helpers all go through the activity as ProgressDialogController; without
     * it nothing shows and isProgressDialogShowing2 returns false, which also makes
     * pollWeike2Status and onVideoDownloaded stop at once.
     */
    private void showProgressDialog2() {
        if (activity instanceof ProgressDialogController) {
            ((ProgressDialogController) activity).showProgressDialog();
        }
    }

    private void hideProgressDialog2() {
        if (activity instanceof ProgressDialogController) {
            ((ProgressDialogController) activity).hideProgressDialog();
        }
    }

    private boolean isProgressDialogShowing2() {
        return activity instanceof ProgressDialogController && ((ProgressDialogController) activity).isProgressDialogShowing();
    }

    /**
     * Returns null when the activity is not a controller, so callers check before setting text.
     */
    private MaterialDialog getProgressDialogIfAvailable() {
        if (activity instanceof ProgressDialogController) {
            return ((ProgressDialogController) activity).getProgressDialog();
        }
        return null;
    }

    /**
     * When needsSessionFetch is set the element is fetched first so the settings page gets fresh
     * data; otherwise the current session is used directly.
     */
    public final void openSessionSettingsPage(Activity activity) {
        if (needsSessionFetch) {
            ElementClickHelper.fetchElement(true, session.sessionInfo.sessionId,
                    elementDataBean -> openSessionFromBean(activity, elementDataBean));
        } else {
            NavigationUtil.goSessionAccessibility(activity, group, session);
        }
    }

    /**
     * A null bean leaves the current session in place, so the page still opens with the older
     * data.
     */
    public final void openSessionFromBean(Activity activity, ElementDataBean elementDataBean) {
        if (elementDataBean != null) {
            session = elementDataBean.toSession();
        }
        NavigationUtil.goSessionAccessibility(activity, group, session);
    }

    /**
     * Called with the server result from toggleFavorite. Writes "1" or "0" into both the session
     * and elementBean so the next createPopup shows the matching label. The SessionFlag event is
     * posted only when a listener is set. Ends by hiding the bar that toggleFavorite showed.
     */
    public final void updateFavoriteState(boolean isFollow) {
        String flag = isFollow ? "1" : "0";
        session.sessionInfo.isFavorite = flag;
        if (elementBean != null) {
            elementBean.isFavorite = flag;
        }
        if (listener != null) {
            listener.onSessionFavoriteChanged(session, isFollow);
            EventBus.getDefault().post(new SessionFlag(session, isFollow));
        }
        hideProgressBar4();
    }

    /**
     * Receives the current pin state and sends the opposite: isTop true gives 0 (unpin), false
     * gives 1 (pin). On success the local flag, listener call and toast all follow isTopInt; on
     * failure only onEnd hides the bar.
     */
    public final void setSessionTop(final boolean isTop) {
        final int isTopInt = isTop ? 0 : 1;
        HttpRequestData.setSessionTop(sessionInfo.sessionId, isTopInt, new ResponseHandler() {

            @Override
            public void onStart() {
                showProgressBar5();
            }

            @Override
            public void onEnd() {
                hideProgressBar4();
            }

            @Override
            public void sendSuccess(boolean local, String desc, String response) {
                setTop(isTopInt != 0);
                if (listener != null) {
                    listener.onSessionLearnStateChanged(session, isTopInt != 0);
                }
                ToastUtil.showText(XApplication.getTopContext().getString(isTopInt != 0 ? R.string.dialog_title_top_success : R.string.dialog_title_top_cancel_success));
            }

            @Override
            public void sendFailure(boolean local, String errorCode, String errorDescription, String response) {

            }
        });
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setListener(MoreMenuListener listener) {
        this.listener = listener;
    }

    public void setTopEnabled(boolean enabled) {
        this.topEnabled = enabled;
    }

    /**
     * Rebuilds the popup from scratch on each call so labels that depend on isTop, isFavorite and
     * trialOpen are current, then sets categories in stages where later stages override earlier
     * ones: per-type defaults, the type switch, share-directly or live overrides, type 20, OJT,
     * watermark, and last the permission pass.
     */
    public void updatePopupMenu() {
        // Without sessionInfo there is nothing to decide on, so no menu is shown.
        if (session == null || session.sessionInfo == null) {
            return;
        }
        createPopup();
        SessionInfo sessionInfo = this.session.sessionInfo;
        int sessionType = sessionInfo.sessionType;

        // For type 25 outside share-directly mode the preview item is moved into its own category
        // and only that category is shown, so no other item appears.
        PopupItem preview = popupMenu.findItem(com.melsanor.R.id.pop_preview);
        // 预览电子签名
        if (!shareDirectly && sessionType == 25) {
            preview.setCategory("popupCategoryEsignature");

            popupMenu.setCategory("popupCategoryEsignature");
            popupMenu.showAtAnchor(view);

            return;
        }

        // These lookups rely on createPopup having added an item for each id; the setters below
        // assume none is null.
        PopupItem share = popupMenu.findItem(com.melsanor.R.id.pop_share_url);
        PopupItem assign = popupMenu.findItem(com.melsanor.R.id.pop_assign);
        PopupItem edit = popupMenu.findItem(com.melsanor.R.id.pop_edit);
        PopupItem top = popupMenu.findItem(com.melsanor.R.id.pop_top);
        PopupItem favorite = popupMenu.findItem(com.melsanor.foundation.framework.R.id.element_favorite);
        PopupItem trail = popupMenu.findItem(com.melsanor.R.id.pop_try_learning);
        PopupItem autoCloseOpen = popupMenu.findItem(com.melsanor.R.id.pop_auto_open_close);
        PopupItem set = popupMenu.findItem(com.melsanor.R.id.pop_permission_set);
        PopupItem qrCode = popupMenu.findItem(com.melsanor.R.id.pop_download_qr_code);
        PopupItem model = popupMenu.findItem(com.melsanor.R.id.pop_model);
        PopupItem copy = popupMenu.findItem(com.melsanor.R.id.pop_copy);
        PopupItem clear = popupMenu.findItem(com.melsanor.R.id.pop_clear);
        PopupItem clearHomework = popupMenu.findItem(com.melsanor.R.id.pop_clear_homework);
        PopupItem clearScoreItem = popupMenu.findItem(com.melsanor.R.id.pop_clear_score);
        PopupItem expertItem = popupMenu.findItem(com.melsanor.R.id.pop_expert_set);
        PopupItem submitTimeItem = popupMenu.findItem(com.melsanor.R.id.pop_submission_time_set);
        PopupItem delete = popupMenu.findItem(com.melsanor.R.id.pop_delete);
        PopupItem shareExamResult = popupMenu.findItem(com.melsanor.R.id.pop_share_exam_result);
        PopupItem shareExamRank = popupMenu.findItem(com.melsanor.R.id.pop_share_exam_rank);
        PopupItem weike2Video = popupMenu.findItem(com.melsanor.R.id.weike_2_video_transform);
        PopupItem video4video = popupMenu.findItem(com.melsanor.R.id.video_download_4_video);
        PopupItem audioVideo = popupMenu.findItem(com.melsanor.R.id.video_download_ai_audio_sliders_video);
        PopupItem homework = popupMenu.findItem(com.melsanor.R.id.homework_download);

        //隐藏提交时间设置
        String submitTimeSettingItemCategory;
        // Submit time setting shows only for types 16, 1 and 10.
        if (sessionType == 16 || sessionType == 1 || sessionType == 10) {
            submitTimeSettingItemCategory = "popupCategoryMain";
        } else {
            submitTimeSettingItemCategory = "popupCategoryHide";
        }
        submitTimeItem.setCategory(submitTimeSettingItemCategory);

        // Trial needs an open enrollment whose source mark is not status four, and is never
        // offered for types 20 or 22; for example an open enrollment, another source mark and type
        // 16 give main.
        final GroupData group = this.group;
        // 有试用功能：报名开启&非来源4
        String trialCategory = "popupCategoryHide";
        if (group != null && group.enroll != null
                && AiSubtitleCheck.isEnrollOpen(group.enroll.status)
                && !StatusUtil.isStatusFour(group.enroll.sourceMark)
                && sessionType != 20
                && sessionType != 22) {
            trialCategory = "popupCategoryMain";
        }
        // 非显示状态的小测需要隐藏学员分数、清除提交
        String clearScoreAndHomework;
        // Clear score and clear homework share one category: shown only for type 16 while the
        // session is in use.
        if (sessionType == 16 && session.sessionInfo.isSessionInUse()) {
            clearScoreAndHomework = "popupCategoryMain";
        } else {
            clearScoreAndHomework = "popupCategoryHide";
        }
        clearScoreItem.setCategory(clearScoreAndHomework);
        clearHomework.setCategory(clearScoreAndHomework);

        trail.setCategory(trialCategory);

        // Edit is hidden here for types 8 and 22 only; the share-directly and live stages below
        // can still hide it.
        if (sessionType != 8 && sessionType != 22) {
            edit.setCategory("popupCategoryMain");
        } else {
            edit.setCategory("popupCategoryHide");
        }
        // For these seven types clear appears only while the session is in use, so after
        // cleanSessionData marks it unused the next menu hides it.
        if (sessionType == 1
                || sessionType == 2
                || sessionType == 3
                || sessionType == 4
                || sessionType == 6
                || sessionType == 10
                || sessionType == 5
        ) {
            clear.setCategory(session.sessionInfo.isSessionInUse() ? "popupCategoryMain" : "popupCategoryHide");
        } else {
            clear.setCategory("popupCategoryHide");
        }

        // 微课2.0
        String weike2VideoCategory =
                sessionType == 7 && !elementBean.isDraft() ?
                        "popupCategoryMain" : "popupCategoryHide";
        // The weike2Video item shows only for non-draft type 7.
        weike2Video.setCategory(weike2VideoCategory);

        String isTransCoding = "popupCategoryHide";
        // Type 11 download needs video info that is not transcoding and a non-empty
        // transcoding_url; a missing elementBean, extend or video hides it.
        if (sessionType == 11) {
            final ElementExtendBean extend = this.elementBean == null ? null : this.elementBean.extend;
            final ResourceVideoBean video = extend == null ? null : extend.videoResourceInfoE;
            String url = video == null ? null : video.transcoding_url;
            isTransCoding = (video == null || video.isTransCoding())
                    || TextUtils.isEmpty(url) ?
                    "popupCategoryHide" : "popupCategoryMain";
        }
        video4video.setCategory(isTransCoding);

        String transCodded = "popupCategoryHide";
        // Type 19 download shows only when the AI audio info reports transcoding complete; a null
        // extend or info hides it.
        if (sessionType == 19) {
            final ElementExtendBean elementExtendBean = this.elementBean == null ? null : this.elementBean.extend;
            boolean transcodingUrlExist = false;
            if (elementExtendBean != null) {
                final ResourceAIAudioInfo aiAudioInfo = elementExtendBean.resourceAIAudioInfo;
                transcodingUrlExist = aiAudioInfo != null && aiAudioInfo.isTransComplete();
                UMULog.d("transcodingUrlExist: " + transcodingUrlExist);
            }
            transCodded = transcodingUrlExist ?
                    "popupCategoryMain" : "popupCategoryHide";
        }
        audioVideo.setCategory(transCodded);

        // 作业下载
        String homeworkCategory = "popupCategoryHide";
        // Homework download needs type 16 in use with a setup. homework_type 1 shows it, 2 and 5
        // show it only when the enterprise config grants teacher download permission, and any
        // other value hides it.
        if (sessionType == 16 && sessionInfo.isSessionInUse()) {
            SessionSetupBean setup = sessionInfo.setup;
            if (setup != null) {
                int inviteStatus = NumberUtil.parseInt(setup.homework_type);
                if (inviteStatus == 1) {
                    homeworkCategory = "popupCategoryMain";
                } else if (inviteStatus == 2 || inviteStatus == 5) {// 下载作业提示开关
                    if (PelraVelLoader.loadPelraVel(TeacherUtil.getEnterpriseId()).isTeacherDownWorkPermission()) {
                        homeworkCategory = "popupCategoryMain";
                    }
                }
            }
        }
        homework.setCategory(homeworkCategory);

        //高级设置、访问权限 都展示
        expertItem.setCategory("popupCategoryMain");
        set.setCategory("popupCategoryMain");

        // 模板库
        model.setCategory("popupCategoryMain");

        // The switch overrides the defaults above for particular types; types without a case keep
        // them.
        switch (sessionType) {
            case 5:
                assign.setCategory("popupCategoryHide");
                break;
            // For type 7 the draft flag switches nine items together: all shown for a published
            // element, all hidden for a draft.
            case 7: {
                if (!elementBean.isDraft()) {
                    assign.setCategory("popupCategoryMain");
                    top.setCategory("popupCategoryMain");
                    preview.setCategory("popupCategoryMain");
                    model.setCategory("popupCategoryMain");
                    share.setCategory("popupCategoryMain");
                    expertItem.setCategory("popupCategoryMain");
                    set.setCategory("popupCategoryMain");
                    qrCode.setCategory("popupCategoryMain");
                    copy.setCategory("popupCategoryMain");
                } else {
                    assign.setCategory("popupCategoryHide");
                    top.setCategory("popupCategoryHide");
                    preview.setCategory("popupCategoryHide");
                    model.setCategory("popupCategoryHide");
                    share.setCategory("popupCategoryHide");
                    expertItem.setCategory("popupCategoryHide");
                    set.setCategory("popupCategoryHide");
                    qrCode.setCategory("popupCategoryHide");
                    copy.setCategory("popupCategoryHide");
                }
            }
            break;
            // These types never offer the template item.
            case 8:
            case 13:
            case 14:
            case 17:
            case 19:
                model.setCategory("popupCategoryHide");
                break;
            // Rank sharing lives in the share-exam submenu and is shown there only when
            // is_show_exam_ranking is "1".
            case 10: {
                shareExamRank.setCategory("1".equals(sessionInfo.is_show_exam_ranking) ? "popup_category_share_exam" : "popupCategoryHide");
                break;
            }
            // Type 11 hides the template item and then runs case 15 as well, so both types hide
            // share, assign, QR and settings items while sessionId is empty.
            case 11:
                model.setCategory("popupCategoryHide");
            case 15: {
                if (!TextUtils.isEmpty(session.sessionInfo.sessionId)) {
                    assign.setCategory("popupCategoryMain");
                    top.setCategory("popupCategoryMain");
                    preview.setCategory("popupCategoryMain");
                    share.setCategory("popupCategoryMain");
                    qrCode.setCategory("popupCategoryMain");
                    expertItem.setCategory("popupCategoryMain");
                    set.setCategory("popupCategoryMain");
                } else {
                    assign.setCategory("popupCategoryHide");
                    top.setCategory("popupCategoryHide");
                    preview.setCategory("popupCategoryHide");
                    share.setCategory("popupCategoryHide");
                    qrCode.setCategory("popupCategoryHide");
                    expertItem.setCategory("popupCategoryHide");
                    set.setCategory("popupCategoryHide");
                }
                break;
            }
            case 12:
                model.setCategory("popupCategoryHide");
            case 18:
                model.setCategory("popupCategoryMain");
                break;
            // Type 22 loses assign, auto open-close, access settings, QR code, template, copy and
            // advanced settings.
            case 22: {
                assign.setCategory("popupCategoryHide");
                autoCloseOpen.setCategory("popupCategoryHide");
                set.setCategory("popupCategoryHide");
                qrCode.setCategory("popupCategoryHide");
                model.setCategory("popupCategoryHide");
                copy.setCategory("popupCategoryHide");
                expertItem.setCategory("popupCategoryHide");
                break;
            }
            default:
        }

        // Runs after the switch, so it wins over type rules: nearly all items are hidden and share
        // is forced to main, with report and block added when reportEnabled; favourite and the AI
        // audio download keep their earlier category.
        if (shareDirectly) {
            assign.setCategory("popupCategoryHide");
            preview.setCategory("popupCategoryHide");
            top.setCategory("popupCategoryHide");
            share.setCategory("popupCategoryMain");
            qrCode.setCategory("popupCategoryHide");
            expertItem.setCategory("popupCategoryHide");
            set.setCategory("popupCategoryHide");
            model.setCategory("popupCategoryHide");
            copy.setCategory("popupCategoryHide");
            clear.setCategory("popupCategoryHide");
            edit.setCategory("popupCategoryHide");
            delete.setCategory("popupCategoryHide");
            shareExamResult.setCategory("popupCategoryHide");
            shareExamRank.setCategory("popupCategoryHide");
            weike2Video.setCategory("popupCategoryHide");
            video4video.setCategory("popupCategoryHide");
            clearScoreItem.setCategory("popupCategoryHide");
            clearHomework.setCategory("popupCategoryHide");
            homework.setCategory("popupCategoryHide");
            submitTimeItem.setCategory("popupCategoryHide");
            trail.setCategory("popupCategoryHide");
            autoCloseOpen.setCategory("popupCategoryHide");
            if (reportEnabled) {
                popupMenu.findItem(com.melsanor.R.id.pop_content_report).setCategory("popupCategoryMain");
                popupMenu.findItem(com.melsanor.R.id.pop_content_block).setCategory("popupCategoryMain");
            }
        } else {

            // The host can turn off pinning via setTopEnabled.
            if (!topEnabled) {
                top.setCategory("popupCategoryHide");
            }

            // Live types: 12 and 18 in an ONGOING, PAUSED or FAILED state only lose template and
            // copy; any other state, and type 17 always, hides most items including favourite, but
            // not delete or the AI audio download.
            if (sessionType == 12 || sessionType == 18 || sessionType == 17) {
                // 直播-进行中下拉菜单项逻辑
                boolean liveStatusChecked = false;
                if (sessionType == 12 || sessionType == 18) {
                    final String liveStatus = elementBean.getLiveStatus();
                    liveStatusChecked = "ONGOING".equals(liveStatus) ||
                            "PAUSED".equals(liveStatus) ||
                            "FAILED".equals(liveStatus);
                }
                if (liveStatusChecked) {
                    model.setCategory("popupCategoryHide");
                    copy.setCategory("popupCategoryHide");
                } else {
                    assign.setCategory("popupCategoryHide");
                    preview.setCategory("popupCategoryHide");
                    top.setCategory("popupCategoryHide");
                    favorite.setCategory("popupCategoryHide");
                    share.setCategory("popupCategoryHide");
                    qrCode.setCategory("popupCategoryHide");
                    expertItem.setCategory("popupCategoryHide");
                    set.setCategory("popupCategoryHide");
                    model.setCategory("popupCategoryHide");
                    copy.setCategory("popupCategoryHide");
                    clear.setCategory("popupCategoryHide");
                    edit.setCategory("popupCategoryHide");
                    shareExamResult.setCategory("popupCategoryHide");
                    shareExamRank.setCategory("popupCategoryHide");
                    weike2Video.setCategory("popupCategoryHide");
                    video4video.setCategory("popupCategoryHide");
                    clearScoreItem.setCategory("popupCategoryHide");
                    clearHomework.setCategory("popupCategoryHide");
                    homework.setCategory("popupCategoryHide");
                    submitTimeItem.setCategory("popupCategoryHide");
                    trail.setCategory("popupCategoryHide");
                    autoCloseOpen.setCategory("popupCategoryHide");
                }
            }
        }

        // Runs after share-directly handling, so type 20 never shows share, even in that mode.
        if (sessionType == 20) {
            share.setCategory("popupCategoryHide");
        }

        // Assignment is hidden in OJT mode or when the course is flagged as repetitive mode.
        if (ojtMode || groupInfo != null && AiSubtitleCheck.isEnabledFlag(groupInfo.isRepetitiveMode)) {
            assign.setCategory("popupCategoryHide");
        }

        // With a watermark configured all three video export and download items are hidden,
        // whatever earlier stages chose.
        if (WaterMarkConfigProvider.getInstance().hasWatermark()) {
            weike2Video.setCategory("popupCategoryHide");
            video4video.setCategory("popupCategoryHide");
            audioVideo.setCategory("popupCategoryHide");
        }

        // Runs last so permission-based hiding cannot be undone by the type rules above.
        updatePopupVisibility();

        // Shows the main set; submenu handlers later switch the category to swap the visible set
        // without rebuilding.
        popupMenu.setCategory("popupCategoryMain");
        popupMenu.showAtAnchor(view);
    }

    /**
     * Passes four actions to CooperationPermission.dispatchByGroupData: the first does nothing,
     * the second disables delete for non-teacher sessions, the third hides editing, clearing,
     * copy, delete, download and advanced settings, and the fourth also hides assign, pin, trial,
     * auto open-close, access, template and submit-time items.
     */
    public final void updatePopupVisibility() {
        Consumer<List<Integer>> hideTeacher = this::hidePopupItems;
        Consumer<List<Integer>> removeTeacher = this::removePopupItems;
        CooperationPermission.dispatchByGroupData(group, () -> {
                },
                () -> filterDeletePermission(removeTeacher),
                () -> hideTeacher.accept(Arrays.asList(
                        com.melsanor.R.id.pop_edit, com.melsanor.R.id.weike_2_video_transform, com.melsanor.R.id.homework_download,
                        com.melsanor.R.id.pop_clear, com.melsanor.R.id.video_download_4_video, com.melsanor.R.id.video_download_ai_audio_sliders_video,
                        com.melsanor.R.id.pop_clear_homework, com.melsanor.R.id.pop_copy, com.melsanor.R.id.pop_clear_score, com.melsanor.R.id.pop_delete, com.melsanor.R.id.pop_expert_set
                )),
                () -> hideTeacher.accept(Arrays.asList(
                        com.melsanor.R.id.pop_edit, com.melsanor.R.id.pop_assign, com.melsanor.R.id.pop_top, com.melsanor.R.id.pop_try_learning, com.melsanor.R.id.pop_auto_open_close,
                        com.melsanor.R.id.pop_permission_set, com.melsanor.R.id.pop_model, com.melsanor.R.id.pop_copy, com.melsanor.R.id.pop_submission_time_set, com.melsanor.R.id.pop_delete,
                        com.melsanor.R.id.weike_2_video_transform, com.melsanor.R.id.homework_download, com.melsanor.R.id.pop_clear, com.melsanor.R.id.video_download_4_video,
                        com.melsanor.R.id.video_download_ai_audio_sliders_video, com.melsanor.R.id.pop_clear_homework, com.melsanor.R.id.pop_clear_score, com.melsanor.R.id.pop_expert_set
                ))
        );
    }

    /**
     * A session that SessionUtil reports as a teacher session keeps delete; otherwise the delete
     * id goes to the consumer, which in updatePopupVisibility disables it.
     */
    public final void filterDeletePermission(Consumer<List<Integer>> consumer) {
        if (SessionUtil.isTeacherSession(session)) {
            return;
        }
        consumer.accept(Arrays.asList(com.melsanor.R.id.pop_delete));
    }


    /**
     * Items stay in the menu and only get the disabled style; ids not found are skipped.
     */
    public final void removePopupItems(List<Integer> list) {
        for (Integer id : list) {
            final PopupItem item = popupMenu.findItem(id);
            if (item != null) {
                item.applyDisabledStyle();
            }
        }
    }

    /**
     * Hides by moving items to the hidden category; ids not found are skipped.
     */
    public final void hidePopupItems(List<Integer> list) {
        for (Integer id : list) {
            final PopupItem item = popupMenu.findItem(id);
            if (item != null) {
                item.setCategory("popupCategoryHide");
            }
        }
    }

    @Override
    public void createPopup() {
        super.createPopup();
        popupMenu.addIconFontItem(UmuIconFont.Visible, XApplication.getTopContext().getString(R.string.preview_without_num)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_preview);
        popupMenu.addIconFontItem(UmuIconFont.Share, XApplication.getTopContext().getString(R.string.share)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_share_url);
        popupMenu.addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(R.string.assign)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_assign);
        popupMenu.addIconFontItem(UmuIconFont.Edit, XApplication.getTopContext().getString(R.string.Edit)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_edit);
        popupMenu.addIconFontItem(isTop ? UmuIconFont.Unpin : UmuIconFont.Pin,
                isTop ? XApplication.getTopContext().getString(R.string.top_cancel) : XApplication.getTopContext().getString(R.string.top)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_top);
        popupMenu.addIconFontItem(isFavorite ? UmuIconFont.RemoveFromFavorite : UmuIconFont.Favorite,
                isFavorite ? XApplication.getTopContext().getString(R.string.cancel_favorite) : XApplication.getTopContext().getString(R.string.add_favorite)).setCategory("popupCategoryMain").setId(com.melsanor.foundation.framework.R.id.element_favorite);
        popupMenu.addIconFontItem(UmuIconFont.Audition,
                trialOpen ? XApplication.getTopContext().getString(R.string.trial_close_title) : XApplication.getTopContext().getString(R.string.trial_open_title)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_try_learning);
        popupMenu.addIconFontItem(UmuIconFont.Time, XApplication.getTopContext().getString(R.string.autoOpenClose)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_auto_open_close);
        popupMenu.addIconFontItem(UmuIconFont.Accessibility, XApplication.getTopContext().getString(R.string.permission_set_in_menu)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_permission_set);
        popupMenu.addIconFontItem(UmuIconFont.QRCode, XApplication.getTopContext().getString(R.string.qr_code_download)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_download_qr_code);
        popupMenu.addIconFontItem(UmuIconFont.Export, XApplication.getTopContext().getString(R.string.weike_2_video_transform)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.weike_2_video_transform);
        popupMenu.addIconFontItem(UmuIconFont.Export, XApplication.getTopContext().getString(R.string.homework_download)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.homework_download);
        popupMenu.addIconFontItem(UmuIconFont.Templates, XApplication.getTopContext().getString(R.string.collect)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_model);
        popupMenu.addIconFontItem(UmuIconFont.Copy, XApplication.getTopContext().getString(R.string.Copy)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_copy);
        popupMenu.addIconFontItem(UmuIconFont.Clear, XApplication.getTopContext().getString(R.string.session_clear)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_clear);
        popupMenu.addIconFontItem(UmuIconFont.Export, XApplication.getTopContext().getString(R.string.video_download)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.video_download_4_video);
        popupMenu.addIconFontItem(UmuIconFont.Export, XApplication.getTopContext().getString(R.string.video_download)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.video_download_ai_audio_sliders_video);
        popupMenu.addIconFontItem(UmuIconFont.Clear, XApplication.getTopContext().getString(R.string.clear_homework)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_clear_homework);
        popupMenu.addIconFontItem(UmuIconFont.Clear, XApplication.getTopContext().getString(R.string.clear_score)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_clear_score);    //清除学员分数
        popupMenu.addIconFontItem(UmuIconFont.Settings, XApplication.getTopContext().getString(R.string.more_settings)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_expert_set);
        popupMenu.addIconFontItem(UmuIconFont.Time, XApplication.getTopContext().getString(R.string.session_submit_time_setting)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_submission_time_set);
        popupMenu.addIconFontItem(UmuIconFont.Delete, XApplication.getTopContext().getString(R.string.del)).setCategory("popupCategoryMain").setId(com.melsanor.R.id.pop_delete);
        // Back items of the QR submenus reuse the QR download label, so choosing one goes to
        // downloadQrCode, which returns to main by the item's category.
        popupMenu.addIconFontItem(UmuIconFont.Back, XApplication.getTopContext().getString(R.string.qr_code_download)).setCategory("popupCategoryDownloadQuestionnaire");
        popupMenu.addIconFontItem(UmuIconFont.QRCode, XApplication.getTopContext().getString(R.string.qr_code_download_questionnaire)).setCategory("popupCategoryDownloadQuestionnaire");
        popupMenu.addIconFontItem(UmuIconFont.Link, XApplication.getTopContext().getString(R.string.qr_code_download_result)).setCategory("popupCategoryDownloadQuestionnaire");
        popupMenu.addIconFontItem(UmuIconFont.Back, XApplication.getTopContext().getString(R.string.qr_code_download)).setCategory("popupCategoryDownloadExam");
        popupMenu.addIconFontItem(UmuIconFont.QRCode, XApplication.getTopContext().getString(R.string.qr_code_download_exam)).setCategory("popupCategoryDownloadExam");
        popupMenu.addIconFontItem(UmuIconFont.Link, XApplication.getTopContext().getString(R.string.qr_code_download_answer)).setCategory("popupCategoryDownloadExam");

        // Share submenus use the back label, handled in onItemSelected by category.
        popupMenu.addIconFontItem(UmuIconFont.Back, XApplication.getTopContext().getString(R.string.back)).setCategory("popup_category_share_questionnaire");
        popupMenu.addIconFontItem(UmuIconFont.Share, XApplication.getTopContext().getString(R.string.share)).setCategory("popup_category_share_questionnaire").setId(com.melsanor.R.id.pop_share_url);
        popupMenu.addIconFontItem(UmuIconFont.Link, XApplication.getTopContext().getString(R.string.share_session_results)).setCategory("popup_category_share_questionnaire").setId(com.melsanor.R.id.pop_share_result);
        popupMenu.addIconFontItem(UmuIconFont.Image, XApplication.getTopContext().getString(R.string.share_session_img)).setCategory("popup_category_share_questionnaire").setId(com.melsanor.R.id.pop_share_result_img);
        popupMenu.addIconFontItem(UmuIconFont.Back, XApplication.getTopContext().getString(R.string.back)).setCategory("popup_category_share_exam");
        popupMenu.addIconFontItem(UmuIconFont.Share, XApplication.getTopContext().getString(R.string.share_examination)).setCategory("popup_category_share_exam").setId(com.melsanor.R.id.pop_share_exam);
        popupMenu.addIconFontItem(UmuIconFont.Link, XApplication.getTopContext().getString(R.string.share_examination_answer)).setCategory("popup_category_share_exam").setId(com.melsanor.R.id.pop_share_exam_result);
        popupMenu.addIconFontItem(UmuIconFont.Image, XApplication.getTopContext().getString(R.string.share_examination_rank)).setCategory("popup_category_share_exam").setId(com.melsanor.R.id.pop_share_exam_rank);

        // Only share-directly mode with reportEnabled moves these two to main.
        popupMenu.addIconResItem(com.melsanor.business.common.R.drawable.popup_report, XApplication.getTopContext().getString(R.string.report)).setCategory("popupCategoryHide").setId(com.melsanor.R.id.pop_content_report);
        popupMenu.addIconResItem(com.melsanor.R.drawable.ic_block, XApplication.getTopContext().getString(R.string.Block)).setCategory("popupCategoryHide").setId(com.melsanor.R.id.pop_content_block);

    }

    @Override
    public void onItemSelected(PopupItem item, final String value) {
        super.onItemSelected(item, value);
        Context context = XApplication.getTopContext();
        // Passes the current isTop; setSessionTop sends the opposite.
        if (context.getString(R.string.top).equals(value) || context.getString(R.string.top_cancel).equals(value)) {
            dismissPopup();
            setSessionTop(isTop);
        } else if (context.getString(R.string.permission_set_in_menu).equals(value)) {
            // 权限设定
            dismissPopup();
            openSessionSettingsPage(activity);
        } else if (context.getString(R.string.preview_without_num).equals(value)) {
            //预览
            dismissPopup();
            ElementClickHelper.openUrlWithParam(activity, sessionType, sessionInfo.sessionId, sessionInfo.shareUrl, sessionInfo.sessionTitle);
        } else if (context.getString(R.string.autoOpenClose).equals(value)) {
            dismissPopup();
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("elementId", sessionInfo.sessionId);
            RouterHelper.openUriWithParams(activity, "umu://element/auto-open-close", paramMap);
        } else if (context.getString(R.string.trial_open_title).equals(value) || context.getString(R.string.trial_close_title).equals(value)) {
            //试听
            if (!trialOpen) {
                TrialUseHelper.recordTrialUse();
            }

            dismissPopup();

            // Asks for the opposite of trialOpen: open sends 0, closed sends 1; a null sessionInfo
            // sends an empty id.
            SetTrialRequest request = new SetTrialRequest();
            request.courseId = groupId;
            request.sessionIds = sessionInfo == null ? "" : sessionInfo.sessionId;
            request.trialStatus = trialOpen ? 0 : 1;
            setTrialStatus(request);
        } else if (context.getString(R.string.qr_code_download).equals(value)) {
            //下载二维码
            downloadQrCode(item);
        } else if (context.getString(R.string.weike_2_video_transform).equals(value)) {
            //微课转换
            transformWeike2Video();
        } else if (context.getString(R.string.video_download).equals(value)) {
            //下载视频
            downloadVideo(item);
        } else if (context.getString(R.string.homework_download).equals(value)) {//下载作业列表
            downloadHomework();
        } else if (context.getString(R.string.collect).equals(value)) {
            //加入课程模板
            if (LiveTypeUtil.isLiveTypeNotCn(sessionType)) {
                // Live types that LiveTypeUtil flags cannot be added to templates; the user gets
                // an explanation and nothing is sent.
                dismissPopup();
                DialogHelper.showMessage(activity,
                        XApplication.getTopContext().getString(R.string.live_add_failed),
                        XApplication.getTopContext().getString(R.string.live_policy_update),
                        XApplication.getTopContext().getString(R.string.iknow));
                return;
            }
            addToCourseTemplate();
        } else if (context.getString(R.string.Copy).equals(value)) {
            //复制元素
            if (LiveTypeUtil.isLiveTypeNotCn(sessionType)) {
                dismissPopup();
                DialogHelper.showMessage(activity,
                        XApplication.getTopContext().getString(R.string.live_copy_failed),
                        XApplication.getTopContext().getString(R.string.live_policy_update),
                        XApplication.getTopContext().getString(R.string.iknow));
                return;
            }
            // Clone runs through CloneCallback and GetCallback, which calls back into this method
            // with the Edit label to open the copy.
            cloneSession(item);
        } else if (context.getString(R.string.Edit).equals(value)) {
            //编辑元素
            editSession();
        } else if (context.getString(R.string.session_clear).equals(value)) {
            //清除数据---清除元素
            dismissPopup();
            // Clearing runs only after the user confirms; the OK button calls
            // onClearDialogConfirm.
            DialogHelper.showTwoButtonDialog(activity,
                    XApplication.getTopContext().getString(R.string.umu_hint_title_clear),
                    XApplication.getTopContext().getString(R.string.umu_hint_msg_clear),
                    XApplication.getTopContext().getString(R.string.Cancel),
                    XApplication.getTopContext().getString(R.string.OK),
                    null,
                    this::onClearDialogConfirm);
        } else if (context.getString(R.string.del).equals(value)) {
            confirmDeleteSession();
        } else if (context.getString(R.string.refresh).equals(value)) {
            dismissPopup();
            TeacherUtil.postDefaultEvent();
        } else if (context.getString(R.string.assign).equals(value)) {
            dismissPopup();
            assignSession();
        } else if (context.getString(R.string.more_settings).equals(value)) {
            // 高级设置
            dismissPopup();
            NavigationUtil.goSessionSettings(activity, group, session, 204);
        } else if (context.getString(R.string.back).equals(value)) {
            //回退
            switch ((String) item.getCategory()) {
                case "popup_category_share_questionnaire":
                case "popup_category_share_exam":
                    // Back from either share submenu returns to the main item set.
                    popupMenu.setCategory("popupCategoryMain");
                    break;
            }
        } else if (context.getString(R.string.qr_code_download_questionnaire).equals(value) || context.getString(R.string.qr_code_download_exam).equals(value)) {
            //freePopup二维码报名
            showQrCode(sessionInfo.share_card_view, sessionInfo.shareQrc);
        } else if (context.getString(R.string.qr_code_download_result).equals(value) || context.getString(R.string.qr_code_download_answer).equals(value)) {
            //freePopup二维码答案
            showQrCode(sessionInfo.result_card_view, sessionInfo.resultQrc);
        } else if (context.getString(R.string.clear_homework).equals(value)) {//清除学员作业记录
            dismissPopup();
            // Only HomeworkListener hosts can clear; for others the choice just closes the menu.
            if (listener instanceof HomeworkListener) {
                ((HomeworkListener) listener).clearHomework(session);
            }
        } else if (context.getString(R.string.clear_score).equals(value)) {
            dismissPopup();
            if (listener instanceof HomeworkListener) {
                ((HomeworkListener) listener).clearScore(session);
            }
        } else if (context.getString(R.string.cancel_favorite).equals(value) || context.getString(R.string.add_favorite).equals(value)) {
            //关注
            toggleFavorite();
        } else if (context.getString(R.string.session_submit_time_setting).equals(value)) {//提交时间设置
            // ClickThrottle guards against repeated taps opening the page or dialog twice.
            if (ClickThrottle.canClick(this)) {
                openSubmissionTimeSetting(elementBean, session);
                dismissPopup();
            }
        } else if (context.getString(R.string.report).equals(value)) {
            if (ClickThrottle.canClick(this)) {
                dismissPopup();
                reportSession();
            }
        } else if (context.getString(R.string.Block).equals(value)) {
            if (ClickThrottle.canClick(this)) {
                dismissPopup();
                showUgcBlockDialog();
            }
        }
    }

    /**
     * The button arguments are ignored; the clear always targets the current session.
     */
    public final void onClearDialogConfirm(DialogInterface dialog, int which) {
        cleanSessionData(session);
    }

    /**
     * Only the session id is sent; CloneCallback keeps item so GetCallback can replay this menu's
     * Edit action.
     */
    public final void cloneSession(PopupItem item) {
        dismissPopup();
        ApiElementClone clone = new ApiElementClone();
        clone.sessionId = sessionInfo.sessionId;
        ApiAgent.request(clone.buildApiObj(), new CloneCallback(this, clone, item));
    }

    /**
     * Builds a confirm dialog titled with the session title preceded by the element type icon.
     * Confirming deletes on the server when a session id exists; otherwise the element is removed
     * from the local cache.
     */
    public final void confirmDeleteSession() {
        dismissPopup();
        View dialogView = LayoutInflater.from(activity).inflate(com.melsanor.R.layout.dialog_content_with_element_icon_title, null);
        // 18sp converted to pixels is used for both bounds, so the icon is square.
        int elementDrawableSize = DensityUtils.spToPx(activity, 18.0F);
        Drawable elementDrawable = ElementType.getDrawable(activity, session.sessionInfo.sessionType, elementDrawableSize);
        elementDrawable.setBounds(0, 0, elementDrawableSize, elementDrawableSize);
        ((TextView) dialogView.findViewById(com.melsanor.R.id.tv_title))
                .setText(StringUtil.getStartDrawableCharSequence(session.sessionInfo.sessionTitle, elementDrawable, 2));
        ((TextView) dialogView.findViewById(com.melsanor.R.id.tv_content)).setText(XApplication.getTopContext().getString(R.string.dialog_content_delete_session));
        DialogHelper.showWithButtons(
                activity,
                XApplication.getTopContext().getString(R.string.umu_hint_title_delete_session),
                null,
                XApplication.getTopContext().getString(R.string.Cancel),
                XApplication.getTopContext().getString(R.string.del),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Elements without a server id exist only in the local cache, so they are
                        // deleted there and the listener is told directly.
                        if (SessionPopupMenu.this.session != null
                                && SessionPopupMenu.this.session.sessionInfo != null
                                && !TextUtils.isEmpty(SessionPopupMenu.this.session.sessionInfo.sessionId)) {
                            deleteSession(session);
                        } else {
                            //无sessionInfo的的数据，执行本地删除稿纸逻辑
                            ElementCacheHelper.delete(elementBean);
                            if (listener != null) {
                                listener.onSessionDataUpdated(session);
                            }
                        }
                    }
                },
                dialogView);
    }

    /**
     * Routes to the editor for the element type; type 7 drafts go to the audio creation flow
     * instead. Type 15 passes the cached Imgtxt record found by elementBean.dbId, or null without
     * a bean.
     */
    public final void editSession() {
        dismissPopup();
        final int sessionType = this.sessionType;
        if (7 == sessionType) {    //微课
            if (!elementBean.isDraft()) {
                NavigationUtil.goTinySessionEdit(activity, group, session);
            } else {
                openAudioCreate(session);
            }
        } else if (11 == sessionType) {
            NavigationUtil.goVideoSessionEdit(activity, group, elementBean);
        } else if (19 == sessionType) {
            NavigationUtil.goAiBelbeLorEdit(activity, group, elementBean == null ? null : elementBean.toSession());
        } else if (12 == sessionType || 18 == sessionType) {
            NavigationUtil.goLiveEdit(activity, session.sessionInfo.sessionId, false);
        } else if (15 == sessionType) { //图文
            Imgtxt imgtxtElement = elementBean != null ? ElementCacheHelper.getImgtxtElementById(elementBean.dbId) : null;
            NavigationUtil.goImgtxtEdit(activity, group.groupInfo.groupId, session.sessionInfo.sessionId, imgtxtElement);
        } else if (20 == sessionType) {
            NavigationUtil.goPhaseEvaluationEditWithElement(activity,
                    group == null || group.groupInfo == null ? null : group.groupInfo.groupId,
                    session == null || session.sessionInfo == null ? null : session.sessionInfo.sessionId
            );
        } else if (13 == sessionType) {
            String groupId = group == null || group.groupInfo == null ? null : group.groupInfo.groupId;
            String elementId = session == null || session.sessionInfo == null ? null : session.sessionInfo.sessionId;
            // No editor opens for type 13 without an element id.
            if (TextUtils.isEmpty(elementId)) {
                return;
            }
            // The AI option is on only when setup.aiSessionSummarySwitch is exactly 1; any missing
            // link or other value turns it off.
            boolean isSupportedAIArticle = session != null
                    && session.sessionInfo != null
                    && session.sessionInfo.setup != null
                    && session.sessionInfo.setup.aiSessionSummarySwitch != null
                    && session.sessionInfo.setup.aiSessionSummarySwitch == 1;
            new SessionCreateArticleActivity.ArticleEditBuilder(activity, groupId, null, elementId, isSupportedAIArticle)
                    .setTitle(XApplication.getTopContext().getString(R.string.article))
                    .open();
        } else {
            NavigationUtil.goSessionEditByType(activity, group, session);
        }
    }

    /**
     * Prefers the bean's id and type, falls back to the session info, and opens nothing when both
     * are missing.
     */
    public final void openSubmissionTimeSetting(ElementDataBean elementBean, SessionData localSession) {
        if (elementBean != null) {
            NavigationUtil.goSubmitTimeSetting(activity, elementBean.elementId, elementBean.type);
        } else if (localSession != null && localSession.sessionInfo != null) {
            SessionInfo info = localSession.sessionInfo;
            NavigationUtil.goSubmitTimeSetting(activity, info.sessionId, info.sessionType);
        }
    }

    /**
     * Fills a content report for this session: content holds the session id, targetId the share
     * URL and reason the home URL from TeacherUtil.
     */
    private void reportSession() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.kind = ReportKind.CONTENT;
        reportInfo.category = ReportCategory.SESSION;
        reportInfo.content = session.sessionInfo.sessionId;
        reportInfo.targetId = session.sessionInfo.shareUrl;
        reportInfo.reason = TeacherUtil.getHomeUrl();
        new ReportDialogHelper().show(activity, reportInfo);
    }

    private void showUgcBlockDialog() {
        new UgcBlockHelper().submitBlock(activity, UGCBlockType.SESSION, session.sessionInfo.sessionId);
    }

    /**
     * Outer courses are refused with a dialog. Otherwise album write access is requested and the
     * server conversion starts from its callback.
     */
    public final void transformWeike2Video() {
        dismissPopup();

        if (groupInfo != null && groupInfo.isOuter()) {
            DialogHelper.showConfirm(activity, null, XApplication.getTopContext().getString(R.string.dialog_content_outer_course_download_session_video), null, XApplication.getTopContext().getString(R.string.OK));
            return;
        }

        MiscUtil.requestAlbumWrite(activity, false, new VoidCallback() {
            @Override
            public void callback() {
                startWeike2Transform();
            }
        });
    }

    /**
     * Without a card view URL a QR preview page is built from the share QR and titles, with an
     * empty course title when groupInfo is null; with one the card URL opens. Nothing happens when
     * sessionInfo is null.
     */
    public final void showQrCode(String share_card_view, String shareQrc) {
        dismissPopup();
        if (sessionInfo != null) {
            if (TextUtils.isEmpty(share_card_view)) {
                String groupTitle = groupInfo == null ? "" : groupInfo.groupTitle;
                NavigationUtil.goQrCodePreview(activity, groupId, shareQrc, groupTitle, sessionInfo.sessionTitle);
            } else {
                ShareQrCode.openUrl(activity, share_card_view);
            }
        }
    }

    /**
     * The item's category tells where the tap came from. From main, type 1 in use or type 10
     * switch to their download submenu and keep the menu open; other types open the QR directly.
     * In a submenu the only item with this label is back, which returns to main.
     */
    public final void downloadQrCode(PopupItem item) {
        switch ((String) item.getCategory()) {
            case "popupCategoryMain": {
                if (session.sessionInfo.isSessionInUse() && sessionType == 1) {
                    popupMenu.setCategory("popupCategoryDownloadQuestionnaire");
                } else if (sessionType == 10) {
                    popupMenu.setCategory("popupCategoryDownloadExam");
                } else {
                    dismissPopup();
                    String share_card_view = sessionInfo.share_card_view;
                    if (TextUtils.isEmpty(share_card_view)) {
                        // In this path no preview opens when groupInfo is null.
                        if (groupInfo != null)
                            NavigationUtil.goQrCodePreview(activity, groupId, sessionInfo.shareQrc, groupInfo.groupTitle, sessionInfo.sessionTitle);
                    } else {
                        ShareQrCode.openUrl(activity, share_card_view);
                    }
                }
                break;
            }
            case "popupCategoryDownloadQuestionnaire":
            case "popupCategoryDownloadExam":
                popupMenu.setCategory("popupCategoryMain");
                break;
        }
    }

    /**
     * Private elements first show a non-cancelable alert whose text links to the access settings
     * page; OK continues to the assign page. Other elements go straight there.
     */
    public final void assignSession() {
        if (sessionInfo.isPrivate()) {
            final Activity activity = this.activity;
            final View createTextContentView = DialogHelper.createTextContentView(activity, buildClosedAlertText(activity));
            // Stored in the field so the link span inside its text can close it.
            progressDialog = new MaterialDialog.Builder(activity)
                    .title(XApplication.getTopContext().getString(R.string.assign_element_closed_alert_title))
                    .customView(createTextContentView, false)
                    .positiveText(XApplication.getTopContext().getString(R.string.OK))
                    .negativeText(XApplication.getTopContext().getString(R.string.Cancel))
                    .onPositive((dialog, which) -> onAssignDialogAction(dialog, which))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        } else {
            openElementEditor();
        }
    }

    /**
     * The span closes progressDialog, which is assigned only after this text is built; it works
     * because the click can only come once the dialog is shown. Returns null when
     * StringUtil.replaceSpan throws.
     */
    public final SpannableString buildClosedAlertText(final Activity activity) {
        final List<CharacterStyle> spans = new ArrayList<>();
        spans.add(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                progressDialog.dismiss();
                openSessionSettingsPage(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                ds.setUnderlineText(false);
            }
        });
        SpannableString spannableString = null;
        try {
            spannableString = StringUtil.replaceSpan(XApplication.getTopContext().getString(R.string.assign_element_closed_alert_content), spans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public final void onAssignDialogAction(MaterialDialog dialog, DialogAction which) {
        openElementEditor();
    }

    /**
     * Prefers the bean's id and type over the session's; scroll-view support is requested only for
     * type 16.
     */
    public final void openElementEditor() {
        final String elementId = elementBean != null ? elementBean.elementId : session.sessionInfo.sessionId;
        final int type = elementBean != null ? elementBean.type : session.sessionInfo.sessionType;
        final boolean supportScrollView = type == 16;
        NavigationUtil.goSessionAssign(activity, elementId, groupId, null, null, supportScrollView);
    }

    public final void addToCourseTemplate() {
        dismissPopup();
        if (groupInfo != null && groupInfo.isOuter()) {
            DialogHelper.showConfirm(activity, null, XApplication.getTopContext().getString(R.string.dialog_content_outer_course_add_session_template), null, XApplication.getTopContext().getString(R.string.OK));
            return;
        }
        final CollectSessionDialog sessionTemplateDialog = new CollectSessionDialog(activity, session.sessionInfo.sessionId);
        sessionTemplateDialog.show();
    }

    /**
     * Outer courses are refused. After the album write request, the item id picks the source: the
     * video resource for the plain video item, the AI audio info's title and video URL for the
     * other; missing data does nothing.
     */
    public final void downloadVideo(final PopupItem item) {
        dismissPopup();
        if (groupInfo != null && groupInfo.isOuter()) {
            DialogHelper.showConfirm(activity, null, XApplication.getTopContext().getString(R.string.dialog_content_outer_course_download_session_video), null, XApplication.getTopContext().getString(R.string.OK));
            return;
        }
        MiscUtil.requestAlbumWrite(activity, false, new VoidCallback() {
            @Override
            public void callback() {
                if (item.getId() == com.melsanor.R.id.video_download_4_video) {
                    if (elementBean != null && elementBean.extend != null && elementBean.extend.videoResourceInfoE != null) {
                        ResourceVideoBean resourceVideo = elementBean.extend.videoResourceInfoE;
                        saveVideoToFile(resourceVideo.file_name, resourceVideo.resource_type, resourceVideo.resource_id, resourceVideo.transcoding_url);
                    }
                } else if (item.getId() == com.melsanor.R.id.video_download_ai_audio_sliders_video) {
                    if (elementBean != null && elementBean.extend != null) {
                        final ResourceAIAudioInfo resourceAIAudioInfo = elementBean.extend.resourceAIAudioInfo;
                        if (resourceAIAudioInfo != null && resourceAIAudioInfo.data != null) {
                            saveVideoToFile(resourceAIAudioInfo.data.title, resourceAIAudioInfo.resource_type, resourceAIAudioInfo.resource_id, resourceAIAudioInfo.data.videoUrl);
                        }
                    }
                }

            }
        });
    }

    public final void downloadHomework() {
        dismissPopup();
        if (groupInfo != null && groupInfo.isOuter()) {
            DialogHelper.showConfirm(activity, null, XApplication.getTopContext().getString(R.string.dialog_content_outer_course_download_session), null, XApplication.getTopContext().getString(R.string.OK));
            return;
        }
        downloadHomeworkList();

    }

    /**
     * Asks the server to prepare the homework list; download_status 1, 2 or 3 picks one of three
     * toasts, and any other value or an empty title shows none. Parse errors are printed and
     * dropped.
     */
    public final void downloadHomeworkList() {
        if (sessionInfo == null) {
            return;
        }
        HttpRequestData.downloadHomeworkList(sessionInfo.sessionId, new ResponseHandler() {

            @Override
            public void onStart() {
                showProgressBar5();
            }

            @Override
            public void onEnd() {
                hideProgressBar4();
            }

            @Override
            public void sendSuccess(boolean local, String desc, final String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (sessionInfo != null && !TextUtils.isEmpty(sessionInfo.sessionTitle)) {
                        // NumberUtil parses whatever type the JSON value holds.
                        int download_status = NumberUtil.parseInt(json.opt("download_status"));
                        switch (download_status) {
                            case 1:
                                ToastUtil.showText(XApplication.getTopContext().getString(R.string.toast_download_homework_list, sessionInfo.sessionTitle));
                                break;
                            case 2:
                                ToastUtil.showText(XApplication.getTopContext().getString(R.string.message_content_download_homework_multi_no, sessionInfo.sessionTitle, ConstantDisplayUtil.getWebsiteDomain()));
                                break;
                            case 3:
                                ToastUtil.showText(XApplication.getTopContext().getString(R.string.message_content_download_homework_multi_has, sessionInfo.sessionTitle, ConstantDisplayUtil.getWebsiteDomain()));
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(boolean local, String errorCode, String errorDescription, String response) {

            }
        });
    }

    /**
     * Saves to the path from buildVideoFilePath, so a URL saved before is found and only the saved
     * toast appears. Otherwise the download is logged, the progress dialog starts at 0 and the
     * gateway downloads; on failure the partial file is deleted and a failure toast shown.
     */
    public final void saveVideoToFile(String name, int resourceType, String resourceId, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Files are named from the URL, so a repeat download hits the same path and skips the
        // network.
        final String path = buildVideoFilePath(name, url);
        if (new File(path).exists()) {
            hideProgressDialog2();
            ToastUtil.showText(XApplication.getTopContext().getString(R.string.video_save));
            return;
        }

        logResourceDownload(resourceType, resourceId, url);

        showProgressDialog2();
        MaterialDialog progress = getProgressDialogIfAvailable();
        if (progress != null) {
            progress.setContent(XApplication.getTopContext().getString(R.string.saving, 0));
        }

        AuthGatewayFactory.create().download(url, path, new DownloadCallbacks.DownloadObserver() {
            @Override
            public DownloadCallbacks.DownloadVisitor injectVisitor() {
                return null;
            }

            @Override public void onDownloadSuccess(Object segment) {
                onSucceeded((DownloadSegment) segment);
            }

            // Success needs no work in this method; the saved toast and media scan are issued from
            // fileUpdate.
            public void onSucceeded(DownloadSegment segment) { }

            @Override public void onDownFail(Object segment) {
                onFailed((DownloadSegment) segment);
            }

            public void onFailed(DownloadSegment segment) {
                OS.runOnUiThread(() -> {
                    Weike2VideoSaveHelper.deleteTempFile(path);
                    hideProgressDialog2();
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.ushow_save_fail));
                });
            }

            @Override
            public void fileUpdate(String url, long total, long current) {
                if (total >= current) {
                    hideProgressDialog2();
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.video_save));
                    MiscUtil.scanFile(activity, buildVideoFilePath(name, url));
                } else {
                    final MaterialDialog progress = getProgressDialogIfAvailable();
                    if (progress != null) {
                        progress.setContent(XApplication.getTopContext().getString(R.string.saving, (int) (1f * total / current * 100)));
                    }
                }
            }
        });
    }

    /**
     * Entry point from the conversion poll. The name is sanitized together with the URL, the
     * progress dialog is shown, and a lookup for an already saved copy runs before any download,
     * ending in onVideoDownloaded.
     */
    public final void saveFileFromUrlCallback(String name, int resourceType, String resourceId, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String fileName = Weike2VideoSaveHelper.sanitizeFileName(name, url);

        showProgressDialog2();
        Weike2VideoSaveHelper.findSavedAsync(url, fileName,
                file -> onVideoDownloaded(fileName, resourceType, resourceId, url, file));
    }

    /**
     * Acts only while the activity is alive and the progress dialog is still up, so closing the
     * dialog abandons the save. A found file just hides the dialog and confirms; null means not
     * saved yet, so downloadAndSave fetches it.
     */
    public final void onVideoDownloaded(final String name,
                                   final int resourceType, final String resourceId, final String url,
                                   File file
    ) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (isProgressDialogShowing2()) {
                if (file != null) {
                    hideProgressDialog2();
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.video_save));
                } else {
                    downloadAndSave(name, resourceType, resourceId, url);
                }
            }
        }
    }

    /**
     * Asks for the opposite of the current flag: "1" sends false (unfollow), anything else sends
     * true. The bar shown here is hidden in updateFavoriteState.
     */
    private void toggleFavorite() {
        dismissPopup();
        showProgressBar5();
        boolean isFollow = !"1".equals(session.sessionInfo.isFavorite);
        favoriteRequester.setFavorite(session.sessionInfo.sessionId,
                isFollow,
                isFavorite ->
                        updateFavoriteState(isFavorite)
        );
    }

    /**
     * Only onSuccess acts: it toasts, marks the session not in use so clear items hide on the next
     * menu, and notifies the listener. Failures are silent.
     */
    public final void cleanSessionData(SessionData session) {
        HttpRequestData.httpCleanSessionData(
                activity,
                session.sessionInfo.sessionId,
                new ApiCallback2() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(boolean local, Object totalProgress) {
                        onCleared(local, (String) totalProgress);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDescription) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    public void onCleared(boolean local, String totalProgress) {
                        ToastUtil.showText(XApplication.getTopContext().getString(R.string.umu_hint_toast_cleared));
                        session.sessionInfo.setSessionInUse(false);
                        if (listener != null) {
                            listener.onSessionInfoUpdated(session);
                        }
                    }
                });
    }

    /**
     * The bar is shown before subscribing and hidden by the third subscriber argument; the result
     * goes to handleSessionResult and errors to FailureConsumer.
     */
    public final void deleteSession(SessionData session) {
        showProgressBar5();
        DeleteElementResult.Companion
                .deleteSession(groupId, session.sessionInfo.sessionId)
                .subscribe(
                        result -> {
                            handleSessionResult(session, result);
                        },
                        new FailureConsumer(),
                        new BaseConsumer() {
                            @Override
                            public void run() {
                                hideProgressBar4();
                            }
                        }
                );
    }

    /**
     * Success tells the listener the session is gone; otherwise the first failure code is passed
     * as the action. With no listener the result is dropped.
     */
    public final void handleSessionResult(SessionData session, DeleteElementResult result) {
        if (listener != null) {
            if (result.isSuccess()) {
                listener.onSessionDataUpdated(session);
                return;
            }
            listener.onSessionActionSelected(session, result.firstFailCode());
        }
    }


    /**
     * Downloads to the path from Weike2VideoSaveHelper.getVideoPath, then commits the file through
     * commitAsync. handled makes the first outcome win: a failure after a success, or a second
     * success, is ignored.
     */
    public final void downloadAndSave(final String name,
                                 final int resourceType, final String resourceId, final String url
    ) {
        logResourceDownload(resourceType, resourceId, url);

        showProgressDialog2();
        MaterialDialog progress = getProgressDialogIfAvailable();
        if (progress != null) {
            progress.setContent(XApplication.getTopContext().getString(R.string.saving, 0));
        }

        final String path = Weike2VideoSaveHelper.getVideoPath(activity, url);
        AuthGatewayFactory.create().download(
                url,
                path,
                new DownloadCallbacks.DownloadObserver() {
                    // Set by the first success or failure so that only one outcome is handled.
                    private boolean handled;

                    @Override
                    public DownloadCallbacks.DownloadVisitor injectVisitor() {
                        return null;
                    }

                    @Override
                    public void fileUpdate(String url, long total, long current) {
                        if (total >= current) {
                            return;
                        }
                        final MaterialDialog progress = getProgressDialogIfAvailable();
                        if (progress != null) {
                            progress.setContent(
                                    XApplication.getTopContext().getString(
                                            R.string.saving,
                                            (int) (1f * total / current * 100)
                                    )
                            );
                        }
                    }

                    @Override public void onDownloadSuccess(Object segment) {
                        postSuccess((DownloadSegment) segment);
                    }

                    @Override public void onDownFail(Object segment) {
                        postFailure((DownloadSegment) segment);
                    }

                    // Runs when the commit finishes; a null file means the commit failed, so the
                    // temp file is removed and failure is shown, otherwise the saved path is
                    // passed to MiscUtil.scanFile.
                    private void finishSave(final String path, File file) {
                        hideProgressDialog2();
                        if (file == null) {
                            Weike2VideoSaveHelper.deleteTempFile(path);
                            ToastUtil.showText(XApplication.getTopContext().getString(R.string.ushow_save_fail));
                            return;
                        }
                        ToastUtil.showText(XApplication.getTopContext().getString(R.string.video_save));
                        MiscUtil.scanFile(activity, file.getAbsolutePath());
                    }

                    private void failSave(final String path) {
                        if (handled) {
                            return;
                        }
                        handled = true;
                        Weike2VideoSaveHelper.deleteTempFile(path);
                        hideProgressDialog2();
                        ToastUtil.showText(XApplication.getTopContext().getString(R.string.ushow_save_fail));
                    }

                    private void postFailure(DownloadSegment segment) {
                        OS.runOnUiThread(() -> failSave(path));
                    }

                    // handled is set before the asynchronous commit, so a failure that arrives
                    // during the commit no longer deletes the file.
                    private void postSuccess(DownloadSegment segment) {
                        if (handled) {
                            return;
                        }
                        handled = true;
                        Weike2VideoSaveHelper.commitAsync(activity, path, name, url,
                                file -> finishSave(path, file));
                    }
                });
    }

    /**
     * Needs elementBean. Sets the dialog text and shows it, then asks the server to convert;
     * success and error codes 10807 and 10808 both lead to polling, and any other error hides the
     * dialog with the server message or a default text.
     */
    public final void startWeike2Transform() {
        if (elementBean == null) {
            return;
        }
        HttpRequestData.weike2Video(elementBean.elementId, new ResponseHandler() {
            @Override
            public void onStart() {
                MaterialDialog progress = getProgressDialogIfAvailable();
                if (progress != null) {
                    progress.setContent(XApplication.getTopContext().getString(R.string.weike_2_video_transforming));
                }
                showProgressDialog2();
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onToast(int viewId, String tips) {

            }

            @Override
            public void sendSuccess(boolean local, String desc, String response) {
                pollWeike2Status();
            }

            @Override
            public void sendFailure(boolean local, String errorCode, String errorDescription, String response) {
                final int code = NumberUtil.parseInt(errorCode);
                if (code == 10807 || code == 10808) {
                    pollWeike2Status();
                } else {
                    hideProgressDialog2();
                    ToastUtil.showText(TextUtils.isEmpty(errorDescription) ? XApplication.getTopContext().getString(R.string.transform_failure) : errorDescription);
                }
            }
        });
    }

    /**
     * Polls until a result arrives; the chain stops once the progress dialog is no longer showing
     * or elementBean is null, so dismissing the dialog cancels polling.
     */
    public final void pollWeike2Status() {
        if (!isProgressDialogShowing2() || elementBean == null) {
            return;
        }
        HttpRequestData.weike2VideoStatus(elementBean.elementId, new ResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void sendSuccess(boolean local, String desc, String response) {
                boolean success = false;
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.optString("status");
                    // Only status in_use with a non-empty weike2video_url counts as finished; file
                    // name, resource id and type for logging come from the same response.
                    if ("in_use".equals(status)) {
                        String url = obj.optString("weike2video_url");

                        if (!TextUtils.isEmpty(url)) {
                            success = true;
                            String name = obj.optString("file_name");
                            String resourceId = obj.optString("resource_id");
                            int resourceType = obj.optInt("resource_type");
                            saveFileFromUrlCallback(name, resourceType, resourceId, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!success) {
                    // Any answer other than status "in_use" with a non-empty weike2video_url
                    // retries after 3000 ms, and so does JSON that fails to parse. A failed
                    // request does not reschedule; sendFailure closes the dialog instead.
                    OS.delayRun(() -> pollWeike2Status(), 3000L);
                }
            }

            @Override
            public void sendFailure(boolean local, String errorCode, String errorDescription, String response) {
                // Hiding the dialog here also ends the chain, since pollWeike2Status checks it
                // first.
                hideProgressDialog2();
            }
        });
    }

    /**
     * The file name is the MD5 of the URL bytes, prefixed with VID_ or with name and an
     * underscore, plus .mp4 in the video folder; for name "demo" this gives demo_<md5>.mp4. The
     * same name and URL always map to the same path.
     */
    public final String buildVideoFilePath(final String name, String url) {
        String fileName = "VID_" + AESUtil.getMD5(url.getBytes());
        if (!TextUtils.isEmpty(name)) {
            fileName = name + "_" + AESUtil.getMD5(url.getBytes());
        }

        return FileUtil.getVideoPath(activity)
                + File.separator
                + fileName
                + ".mp4";
    }

    /**
     * Resource type 9 is also logged through logUpload; every call logs a download, tagged session
     * list when the activity is GroupDetailActivity and session detail otherwise.
     */
    public final void logResourceDownload(int resourceType, String resourceId, String url) {
        if (resourceType == 9) {
            ResourceLog.logUpload(ResourceLog.ResourceLogType.PopupMenuDownload, resourceType, resourceId, url);
        }

        ResourceLog.logDownload(activity instanceof GroupDetailActivity ?
                ResourceLog.ResourceOriginType.SessionList : ResourceLog.ResourceOriginType.SessionDetail, resourceType, resourceId, url);
    }

    /**
     * A non-draft element opens its show page. For a draft a bundle with state 1, the course id as
     * both groupId and parentId, and the element id is passed to the audio creation page.
     */
    public final void openAudioCreate(SessionData session) {
        if (session == null || session.sessionInfo == null) {
            return;
        }
        final int sessionType = session.sessionInfo.sessionType;
        if (!elementBean.isDraft()) {
            NavigationUtil.goSessionShowByType(activity, group, String.valueOf(session.sessionInfo.sessionId),
                    sessionType, shareDirectly);
        } else {
            final AudioCreateIntentBundle bundle = new AudioCreateIntentBundle();
            if (group != null && group.groupInfo != null) {
                // With no group both ids stay unset.
                bundle.groupId = bundle.parentId = group.groupInfo.groupId;
            }
            final SessionInfo sessionInfo = session.sessionInfo;
            if (sessionInfo != null) {
                bundle.elementId = sessionInfo.sessionId;
            }
            bundle.state = 1;

            TinyCourse segments = ElementCacheHelper.getTinyCourseByElementId(sessionInfo.sessionId);
            if (segments == null) {
                segments = new TinyCourse();
                segments.parentId = bundle.parentId;
                segments.elementId = bundle.elementId;

                segments.title = TextUtils.isEmpty(elementBean.title) ?
                        XApplication.getTopContext().getString(R.string.tiny_segment) : elementBean.title;
            } else {
                // A cached TinyCourse is reused but its mp3Segments are cleared before handing it
                // over; a new one is titled from the bean or a default text.
                segments.mp3Segments = null;
            }
            bundle.tinyCourse = segments;
            NavigationUtil.goAudioCreate(activity, bundle);
        }
    }

    /**
     * Shows the bar and sends the request through Retrofit on the new API host. On success the new
     * status is stored in elementBean and a CodeText event with status and ids is posted; errors
     * hide the bar, are logged and toasted, then go to the default handling.
     */
    public final void setTrialStatus(final SetTrialRequest request) {
        showProgressBar5();
        RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(TrialApi.class)
                        .setTrial(request.toMap()))
                .subscribe(new NoOpConsumer<TrialResponse>() {
                    @Override
                    public void accept(TrialResponse response) {
                        hideProgressBar4();
                        UMULog.d("setTrial", response.toString());

                        if (elementBean != null) {
                            elementBean.trialStatus = String.valueOf(request.trialStatus);
                        }
                        UMULog.d("TrialStatus", elementBean == null ? "null" : elementBean.hashCode() + "");
                        EventBus.getDefault().post(new CodeText(request.trialStatus, request.sessionIds));
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                        hideProgressBar4();
                        UMULog.e("setTrial", errorInfo.toString());
                        ToastUtil.showText(errorInfo.getErrorMessage());
                        return super.onInterceptHandleException(errorInfo);
                    }
                });
    }


    /**
     * Callbacks from menu actions to the host list or page; every call site checks for null.
     */
    public interface MoreMenuListener {
        void onSessionInfoUpdated(SessionData session);

        void onSessionLearnStateChanged(SessionData session, boolean isTop);

        /**
         * Receives the first failure code from a failed delete.
         */
        void onSessionActionSelected(SessionData session, int action);

        /**
         * session删除数据
         */
        void onSessionDataUpdated(SessionData session);

        void onSessionFavoriteChanged(SessionData session, boolean isFavorite);
    }

    /**
     * Hosts implementing this also receive clear homework and clear score actions; others ignore
     * them.
     */
    public interface HomeworkListener extends MoreMenuListener {

        /**
         * 清除作业
         */
        void clearHomework(SessionData session);

        /**
         * 清除成绩
         */
        void clearScore(SessionData session);
    }

    /**
     * Overridable, unlike the other init helpers; both constructors call it after super, so an
     * override runs before any subclass fields are initialized.
     */
    public void initRequester() {
        favoriteRequester = new FavoriteManager(activity, 2);
    }

    /**
     * OJT mode is true only when the group info reports isOpenOjt.
     */
    public final void initOjtFlag() {
        ojtMode = group != null && group.groupInfo != null && group.groupInfo.isOpenOjt();
    }

    /**
     * Trial is open when elementBean's trialStatus passes isEnabledFlag; without a bean it is
     * closed.
     */
    public final void initTrialFlag() {
        trialOpen = elementBean != null && AiSubtitleCheck.isEnabledFlag(elementBean.trialStatus);
    }
}
