package com.melsanor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import java.io.Serializable;
import java.util.ArrayList;

import account.AccountHelper;
import app.guide.DialogLauncher;

/**
 * Opens the app's screens by what their names say: the home (main screen when logged in, log-in
 * screen otherwise), the main screen (route umu://main/index), the log-in and account screens, web
 * pages (UmuWebActivity) and umu:// links (through the router's dispatcher). Screens that are not
 * in every build are named by class, so this class does not tie itself to them.
 * Request codes: 1 picks a country area, 2 picks the server version (LoginActivity reads both).
 */
public class NavigationUtil {
    static final String MAIN = "com.melsanor.main.MainActivity";
    static final String LOGIN = "com.melsanor.activity.login.LoginActivity";
    static final String ACHIEVEMENT = "com.melsanor.activity.login.AchievementActivity";
    static final String WEB = "com.melsanor.activity.web.activity.UmuWebActivity";
    static final String VERSION_CHOOSE = "com.melsanor.activity.VersionChooseActivity";
    static final String COUNTRY_AREA_SELECT = "com.melsanor.activity.home.profile.bind.CountryAreaSelectActivity";
    static final String PASSWORD_GET_BACK_SELECT = "com.melsanor.activity.login.PasswordGetBackSelectActivity";
    static final String PASSWORD_GET_BACK = "com.melsanor.activity.login.PasswordGetBackActivity";
    static final String EMAIL_SEND = "com.melsanor.activity.login.EmailSendShowActivity";
    static final String PHONE_BIND = "com.melsanor.activity.home.profile.bind.PhoneBindActivity";
    static final String BIND_RESULT = "com.melsanor.activity.home.profile.bind.BindResultActivity";
    static final String PASSWORD_CHANGE = "com.melsanor.activity.home.profile.set.PasswordChangeActivity";
    static final String PASSWORD_GET_BACK_RESULT = "com.melsanor.activity.login.PasswordGetBackResultActivity";
    static final String PHOTO_PREVIEW = "com.melsanor.activity.home.profile.PhotoPreviewActivity";
    static final String SUPER_SETTINGS = "com.melsanor.activity.SuperSettingsActivity";
    static final String ACCOUNT_CLOSE = "com.melsanor.flutter.activity.account.AccountCloseActivity";
    static final String GROUP_DETAIL = "com.melsanor.activity.course.display.detail.GroupDetailActivity";
    static final String SHOW_LIMIT_WEB = "com.melsanor.activity.web.activity.ShowLimitWebActivity";
    static final String QR_CODE_PREVIEW = "com.melsanor.activity.expand.preview.QrCodePreviewActivity";
    static final String PHOTO_BROWSE = "com.melsanor.activity.common.photo.browse.PhotoBrowseActivity";
    static final String EXAM_RANK_SHARE = "com.melsanor.activity.session.normal.show.exam.ExamRankShareActivity";
    static final String EXAM_RANK = "com.melsanor.activity.session.normal.show.exam.ExamRankActivity";
    static final String QUESTIONNAIRE_RESULT_PREVIEW = "com.melsanor.activity.expand.preview.QuestionaireResultPreviewActivity";
    static final String ACCOUNT_CLOSE_FAILURE = "com.melsanor.flutter.activity.account.AccountCloseFailureActivity";
    static final String ACCOUNT_CLOSE_VERIFICATION = "com.melsanor.flutter.activity.account.AccountCloseVerificationActivity";
    static final String ACCOUNT_MANAGE = "com.melsanor.activity.home.profile.accountmanage.AccountManageActivity";
    static final String ACCOUNT_SECURITY = "com.melsanor.profile.account.AccountSecurityFlutterContainerActivity";
    static final String LIVE_EDIT = "com.melsanor.activity.live.edit.LiveEditActivity";
    static final String LIVE_LIB = "com.melsanor.activity.live.LiveLibActivity";
    static final String VISIT_SESSION = "com.melsanor.activity.expand.set.permission.VisitSessionActivity";
    static final String AI_LOG = "com.melsanor.activity.session.normal.show.homework.student.submit.AILogActivity";
    static final String EXAM_LEVEL_TYPE = "com.melsanor.activity.expand.set.expand.ExamLevelTypeActivity";
    static final String ENROLL_UN_ATTENDANCE = "com.melsanor.activity.session.normal.show.attendance.EnrollUnAttendanceListActivity";
    static final String GROUP_UN_ATTENDANCE = "com.melsanor.activity.session.normal.show.attendance.GroupUnAttendanceListActivity";
    static final String SESSION_UN_ATTENDANCE = "com.melsanor.activity.session.normal.show.attendance.SessionUnAttendanceListActivity";
    static final String QR_CODE_SCAN_TO_DISPLAY = "com.melsanor.activity.common.qrcode.QrCodeScanToDisplayActivity";
    static final String HOMEWORK_SCORE_LIMIT = "com.melsanor.activity.session.normal.edit.homework.scorelimit.AILimitDraleViaActivity";
    static final String AI_EXPRESSIVE_PREVIEW = "com.melsanor.activity.session.normal.edit.homework.AiReportPreviewActivity";
    static final String HOMEWORK_TEMPLATE_LIST = "com.melsanor.activity.session.normal.edit.homework.HomeworkTemplateListActivity";
    static final String CERTIFICATE_EDIT = "com.melsanor.activity.course.display.certificate.CertificateEditActivity";
    static final String GROUP_SEARCH = "com.melsanor.activity.search.GroupSearchActivity";
    static final String DOCUMENT_LOCAL_CHOOSE = "com.melsanor.activity.common.document.DocumentLocalChooseActivity";
    static final String PHOTO_CHOOSE_PREVIEW = "com.melsanor.activity.common.photo.select.PhotoChoosePreview";
    static final String RECORD = "com.melsanor.support.camera.record.Record";

    private static Intent intent(Context context, String activity) {
        Intent intent = new Intent().setClassName(context, activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The app's home: the main screen for a logged-in account, the log-in screen otherwise. */
    public static void goHome(Activity activity) {
        if (TextUtils.isEmpty(AccountHelper.getToken())) {
            goLogin(activity);
        } else {
            goMainIndex(activity, null);
        }
    }

    /** The main screen through its route umu://main/index, with the launch extras (a tab to show, a link). */
    public static void goMainIndex(Context context, Bundle extras) {
        DefaultUriRequest request = new DefaultUriRequest(context, "umu://main/index");
        if (extras != null) {
            request.putExtras(extras);
        }
        request.onComplete(new OnCompleteListener() {
            @Override
            public void onSuccess(UriRequest r) {
            }

            @Override
            public void onError(UriRequest r, int resultCode) {
                // the route table is not loaded: the main screen by its class
                Intent intent = intent(context, MAIN);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                context.startActivity(intent);
            }
        }).start();
    }

    /** The main screen over nothing else: the screens below it close. */
    public static void goMainHome(Activity activity) {
        Intent intent = intent(activity, MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** The achievement splash (learners, time learnt) before the main screen; extras go on to it. */
    public static void goAchievement(Activity activity, Bundle extras) {
        Intent intent = intent(activity, ACHIEVEMENT);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void goLogin(Context context) {
        context.startActivity(intent(context, LOGIN));
    }

    /** The log-in screen alone: every other screen closes; showBack gives it a back button. */
    public static void goLoginClearingStack(Activity activity, boolean clearStack, boolean showBack) {
        Intent intent = intent(activity, LOGIN).putExtra("showBack", showBack);
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finishOthers(activity);
        }
        activity.startActivity(intent);
        if (clearStack) {
            activity.finish();
        }
    }

    /** After the server ended the session: the token goes, every screen closes and the log-in screen opens. */
    public static void logout(Activity activity) {
        AccountHelper.saveMfaToken("");
        AccountHelper.clearToken();
        // the next account loads its own launch dialogs, as after a switch or a forced log-in
        DialogLauncher.clearState();
        goLoginClearingStack(activity, true, false);
    }

    private static void finishOthers(Activity keep) {
        XApplication app = XApplication.getInstance();
        if (app == null) {
            return;
        }
        for (Object o : new ArrayList<Object>(app.getActivities())) {
            if (o != keep) {
                ((Activity) o).finish();
            }
        }
    }

    public static void goVersionChoose(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, VERSION_CHOOSE), requestCode);
    }

    /** Picks a country area (result "resultArea"); areas are the CountryArea list to pick from. */
    public static void goCountryAreaSelect(Activity activity, Parcelable selected, ArrayList<? extends Parcelable> areas, int requestCode) {
        Intent intent = intent(activity, COUNTRY_AREA_SELECT)
                .putExtra("requestArea", selected)
                .putParcelableArrayListExtra("requestAreas", areas == null ? null : new ArrayList<Parcelable>(areas));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goPasswordGetBackSelect(Activity activity) {
        activity.startActivity(intent(activity, PASSWORD_GET_BACK_SELECT));
    }

    public static void goPasswordGetBackByEmail(Activity activity) {
        activity.startActivity(intent(activity, PASSWORD_GET_BACK).putExtra("isPhone", false));
    }

    public static void goPasswordGetBackByPhone(Activity activity) {
        activity.startActivity(intent(activity, PASSWORD_GET_BACK).putExtra("isPhone", true));
    }

    /** The "mail sent" screen after a password e-mail; isRegistered tells which text it shows. */
    public static void goEmailSend(Activity activity, boolean isRegistered, String email) {
        activity.startActivity(intent(activity, EMAIL_SEND).putExtra("email", email).putExtra("isRegistered", isRegistered));
    }

    /** A web page in the app's web screen, titled title. */
    public static void openWebUrl(Context context, String url, String title) {
        openWebPage(context, url, title, true);
    }

    public static void openWebPage(Context context, String url, String title, boolean canShare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = intent(context, WEB)
                .putExtra("web_url", url)
                .putExtra("web_title", title)
                .putExtra("canShare", canShare);
        context.startActivity(intent);
    }

    /** A link: umu:// links go to the router's dispatcher, web links to the web screen. */
    public static void openUrl(Context context, String url) {
        openUrl(context, url, "");
    }

    public static void openUrl(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ("umu".equals(Uri.parse(url).getScheme())) {
            Router.startUri(new UriRequest(context, "umu://umu/dispatch_handler_path")
                    .putField("dispatch_url_key", url)
                    .putField("request_code", 0));
        } else {
            openWebUrl(context, url, title);
        }
    }
    /** Binds a phone number (isMfa: as the second factor of a log-in, with its session code). */
    public static void goPhoneBind(Activity activity, boolean isMfa, String sessionCode) {
        activity.startActivity(intent(activity, PHONE_BIND).putExtra("isMfa", isMfa).putExtra("sessionCode", sessionCode));
    }

    /** The result of a binding (bindType 1: phone). */
    public static void goBindResult(Activity activity, int bindType) {
        activity.startActivity(intent(activity, BIND_RESULT).putExtra("requestBindType", bindType));
    }

    public static void goBindResultWithMfa(Context context, int bindType, boolean isMfa, String sessionCode) {
        context.startActivity(intent(context, BIND_RESULT).putExtra("requestBindType", bindType)
                .putExtra("isMfa", isMfa).putExtra("sessionCode", sessionCode));
    }

    /** Changes the password; title is the screen's title. */
    public static void goPasswordChange(Activity activity, String title) {
        activity.startActivity(intent(activity, PASSWORD_CHANGE).putExtra("TITLE", title));
    }

    /** A new password after a code sent to a phone (type 2); registerAlready: the number has an account. */
    public static void goPasswordGetBackResultPhone(Activity activity, boolean registerAlready, String areaCode,
                                                    String phone, String token, String checkCode) {
        activity.startActivity(intent(activity, PASSWORD_GET_BACK_RESULT)
                .putExtra("registerAlready", registerAlready).putExtra("type", 2)
                .putExtra("areaCode", areaCode).putExtra("phone", phone)
                .putExtra("token", token).putExtra("checkCode", checkCode));
    }

    public static void goPhotoPreview(Activity activity, String imageUrl) {
        activity.startActivity(intent(activity, PHOTO_PREVIEW).putExtra("imageUrl", imageUrl));
    }

    public static void goSuperSettings(Activity activity) {
        activity.startActivity(intent(activity, SUPER_SETTINGS));
    }

    public static void goAccountClose(Activity activity) {
        activity.startActivity(intent(activity, ACCOUNT_CLOSE));
    }

    /**
     * A course ("group") page; preview shows it as a visitor sees it. A course page that the stack holds takes it (those
     * above it close): its onNewIntent stays, or restarts itself as a new page for another course or preview.
     */
    public static void goGroupDetailWithOptions(Context context, String groupId, boolean preview, boolean newTask) {
        Intent intent = intent(context, GROUP_DETAIL).putExtra("group_id", groupId).putExtra("preview", preview)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goGroupDetail(Context context, String groupId) {
        goGroupDetailWithOptions(context, groupId, false, false);
    }

    public static void goGroupPreview(Context context, String groupId) {
        goGroupDetailWithOptions(context, groupId, true, false);
    }

    public static void openCourseDetail(Context context, String groupId, boolean preview) {
        goGroupDetailWithOptions(context, groupId, preview, false);
    }

    /** A web page with the web screen's options (web_title, canShare, isShowTitle…) as extras. */
    public static void openWebWithOptions(Context context, String url, java.util.Map<?, ?> options) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = intent(context, WEB).putExtra("web_url", url);
        if (options != null) {
            for (java.util.Map.Entry<?, ?> e : options.entrySet()) {
                String key = String.valueOf(e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    intent.putExtra(key, (Boolean) v);
                } else if (v instanceof Integer) {
                    intent.putExtra(key, (Integer) v);
                } else if (v != null) {
                    intent.putExtra(key, String.valueOf(v));
                }
            }
        }
        if (!(context instanceof Activity)) {
            // opened from the application (the server's error page, a subtitle preview): Android
            // starts an activity from outside an activity only in a task of its own
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Writes an e-mail in the user's mail app. */
    public static void sendEmail(Activity activity, String[] to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, to);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (android.content.ActivityNotFoundException e) {
            com.library.util.ToastUtil.showText(to != null && to.length > 0 ? to[0] : "");
        }
    }

    /** A popup as wide and high as its content, closed by a tap outside it. */
    public static android.widget.PopupWindow createWrapContentPopup(android.view.View content) {
        android.widget.PopupWindow popup = new android.widget.PopupWindow(content,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        return popup;
    }

    static final String MESSAGE_MAIN = "com.melsanor.activity.home.MessageMainActivity";
    static final String PRIVATE_MESSAGE_CHAT = "com.melsanor.activity.im.pm.PrivateMessageChatActivity";
    static final String QR_CODE_SCAN = "com.melsanor.activity.common.qrcode.QrCodeScanActivity";
    static final String HOMEWORK_STUDENT_SHOW = "com.melsanor.activity.session.normal.show.homework.student.StudentShowHomeworkActivity";
    static final String HOMEWORK_COMMENT = "com.melsanor.activity.session.normal.show.homework.HomeworkPlayableCommentActivity";
    static final String IMGTXT_FEEDBACK_SELECT = "com.melsanor.flutter.activity.feedback.ImgtxtFeedbackSelectActivity";
    static final String LIVE_SHOW = "com.melsanor.activity.live.show.LiveShowActivity";

    /** The learner's assignments (web page HOST_M profile/assignment/) under title. */
    public static void goAssignmentWeb(Activity activity, String title) {
        openWebUrl(activity, com.library.util.HostUtil.HOST_M + "profile/assignment/", title);
    }

    /** The access-code search page (a Flutter page, route umu://accessCode/search). */
    public static void goAccessCodeSearch(Activity activity) {
        app.router2.FlutterRouter.openUrl(activity, "umu://accessCode/search");
    }

    public static void goQrCodeScan(Activity activity) {
        if (activity != null) {
            activity.startActivity(intent(activity, QR_CODE_SCAN));
        }
    }

    /** The message centre over the main screen: back from it lands on the main screen. */
    public static void goMessageTabBackToMain(Activity activity) {
        activity.startActivities(new Intent[]{intent(activity, MAIN).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                intent(activity, MESSAGE_MAIN)});
    }

    /** The message centre opened at drawer (its name in extra "drawer_type"); counts: the unread counts known (the centre loads its own). */
    public static void goMessage(Activity activity, com.melsanor.service.main.UnreadMessageCount counts,
                                 com.melsanor.activity.home.msg.util.MessageConstant.MessageDrawerType drawer) {
        goMessageWithIndex(activity, counts, drawer, null);
    }

    /** As goMessage, at the drawer's channel type (extra "message_type"). */
    public static void goMessageWithIndex(Activity activity, com.melsanor.service.main.UnreadMessageCount counts,
                                          com.melsanor.activity.home.msg.util.MessageConstant.MessageDrawerType drawer,
                                          com.melsanor.activity.home.msg.util.MessageConstant.MessageType type) {
        Intent intent = intent(activity, MESSAGE_MAIN).putExtra("drawer_type", drawer.name());
        if (type != null) {
            intent.putExtra("message_type", type.getIntValue());
        }
        activity.startActivity(intent);
    }

    /** The private chat with umuId (extra "id"); fromPush: opened from a notification (the chat reads nothing of it). */
    public static void goPrivateMessageChat(Activity activity, String umuId, boolean fromPush) {
        activity.startActivity(intent(activity, PRIVATE_MESSAGE_CHAT).putExtra("id", umuId));
    }

    /** A homework session as the learner sees it. */
    public static void goHomeworkStudentShow(Activity activity, String elementId) {
        activity.startActivity(intent(activity, HOMEWORK_STUDENT_SHOW).putExtra("element_id", elementId));
    }

    /** A live session that is on (or about to start): straight into the live screen. */
    public static void skipShow(Activity activity, String elementId) {
        activity.startActivity(intent(activity, LIVE_SHOW).putExtra("element_id", elementId));
    }

    /** The feedback editor for the pictures chosen on the feedback selection page (ImgtxtFeedbackSelectPhotoBeans). */
    public static void goImgtxtFeedbackEdit(Activity activity, String elementId, String homeworkSessionId,
                                            String prevFeedbackId, String title, java.util.List<? extends Parcelable> photos) {
        activity.startActivity(intent(activity, "com.melsanor.flutter.activity.feedback.ImgtxtFeedbackEditActivity")
                .putExtra("element_id", elementId).putExtra("homework_session_id", homeworkSessionId)
                .putExtra("prevFeedbackId", prevFeedbackId).putExtra("title", title)
                .putParcelableArrayListExtra("photos", photos == null ? null : new ArrayList<Parcelable>(photos)));
    }

    public static void goImgtxtFeedbackSelect(Activity activity, String elementId, String homeworkSessionId, String resourceImgTextId) {
        activity.startActivity(intent(activity, IMGTXT_FEEDBACK_SELECT).putExtra("element_id", elementId)
                .putExtra("homework_session_id", homeworkSessionId).putExtra("resourceImgTextId", resourceImgTextId));
    }

    /** The comment screen of one submission (homeworkInfo, a HomeworkItemBean); goNext opens the result after a comment. */
    public static void goHomeworkComment(Activity activity, boolean goNext, String elementId, Parcelable homeworkInfo) {
        activity.startActivity(intent(activity, HOMEWORK_COMMENT).putExtra("goNext", goNext)
                .putExtra("element_id", elementId).putExtra("homeworkInfo", homeworkInfo));
    }

    /**
     * A Flutter page (its route url and params) in the named container activity, as FlutterRouter
     * opens them: an opaque background; with a request code when context is an activity.
     */
    static void openFlutterPage(Context context, String container, String url, java.util.Map<String, Object> params, int requestCode) {
        com.idlefish.flutterboost.containers.FlutterBoostActivity.CachedEngineIntentBuilder builder =
                new com.idlefish.flutterboost.containers.FlutterBoostActivity.CachedEngineIntentBuilder(
                        com.idlefish.flutterboost.containers.FlutterBoostActivity.class)
                        .url(url)
                        .backgroundMode(io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode.opaque);
        if (params != null) {
            builder.urlParams(params);
        }
        Intent intent = builder.build(context).setClassName(context, container);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The page shown while the server limits the traffic: it closes itself after a minute. */
    public static void goStatsWait(Activity activity) {
        activity.startActivity(intent(activity, SHOW_LIMIT_WEB)
                .putExtra("web_url", com.library.util.HostUtil.HOST_M + "stats/wait")
                .putExtra("canGoBack", false)
                .putExtra("canShare", false));
    }

    /** Browses the photos at urls, starting at position. */
    public static void goPhotoBrowse(Context context, java.util.List<String> urls, int position) {
        Intent intent = intent(context, PHOTO_BROWSE)
                .putExtra("imgUrls", urls == null ? new ArrayList<String>() : new ArrayList<>(urls))
                .putExtra("position", Math.max(position, 0));
        context.startActivity(intent);
    }

    /** Creates a class: the class editor (Flutter route umu://clazz/edit) without a class id. */
    public static void goClassCreate(Context context) {
        app.router3.RouterHelper.openUri(context, "umu://clazz/edit");
    }

    /** The learner's achievement web page, opened from source (e.g. the daily log-in dialog). */
    public static void goAchievementWithUrl(Activity activity, String source) {
        openWebUrl(activity, com.library.util.HostUtil.HOST_M + "profile/achievement?source=" + Uri.encode(source), "");
    }

    /** Closing the account failed: the failure page with the server's model and the password typed. */
    public static void goAccountCloseFailure(Activity activity, java.util.Map model, String password) {
        activity.startActivity(intent(activity, ACCOUNT_CLOSE_FAILURE)
                .putExtra("model", model == null ? null : new java.util.HashMap<>(model))
                .putExtra("password", password));
    }

    /** Closing the account: the verification step with the server's model. */
    public static void goAccountCloseVerification(Activity activity, java.util.Map model) {
        activity.startActivity(intent(activity, ACCOUNT_CLOSE_VERIFICATION)
                .putExtra("model", model == null ? null : new java.util.HashMap<>(model)));
    }

    /** A web page; canGoBack lets the page go back in its history, canShare shows its share button. */
    public static void openWebUrlFlags(Activity activity, String url, boolean canGoBack, boolean canShare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(intent(activity, WEB).putExtra("web_url", url)
                .putExtra("canGoBack", canGoBack).putExtra("canShare", canShare));
    }

    /** The score board of the exam sessionId (its questionMode picks the list's endpoint). */
    public static void goExamRank(Activity activity, String sessionId, String questionMode) {
        activity.startActivity(intent(activity, EXAM_RANK).putExtra("element_id", sessionId).putExtra("question_mode", questionMode));
    }

    /** The exam's ranking as an image to share. */
    public static void goExamRankShare(Activity activity, String sessionId) {
        activity.startActivity(intent(activity, EXAM_RANK_SHARE).putExtra("session_id", sessionId));
    }

    /** The questionnaire's results as an image to share. */
    public static void goQuestionaireResultPreview(Activity activity, String sessionId) {
        activity.startActivity(intent(activity, QUESTIONNAIRE_RESULT_PREVIEW).putExtra("session_id", sessionId));
    }

    /** A session's QR code to show or save, with its course and session names. */
    public static void goQrCodePreview(Activity activity, String groupId, String qrUrl, String groupName, String sessionName) {
        activity.startActivity(intent(activity, QR_CODE_PREVIEW).putExtra("groupId", groupId)
                .putExtra("qrUrl", qrUrl).putExtra("groupName", groupName).putExtra("sessionName", sessionName));
    }

    /** A popup over the whole window showing content, closed by back or a tap outside it. */
    public static android.widget.PopupWindow createFullScreenPopup(Activity activity, android.view.View content) {
        android.widget.PopupWindow popup = new android.widget.PopupWindow(content,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        return popup;
    }

    /** The screen's progress indicator, for a request started from a view of it. */
    public static void showProgressBar4(Activity activity) {
        if (activity instanceof com.library.base.BaseActivity) {
            ((com.library.base.BaseActivity) activity).showProgressBar();
        }
    }

    public static void hideProgressBar3(Activity activity) {
        if (activity instanceof com.library.base.BaseActivity) {
            ((com.library.base.BaseActivity) activity).hideProgressBar();
        }
    }

    private static java.util.Map<String, Object> params(Object... keysAndValues) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    /** Edits the class clazzId (Flutter route umu://clazz/edit). */
    public static void goClazzEdit(Activity activity, String clazzId) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://clazz/edit", params("id", clazzId));
    }

    /** The class's co-editors: the cooperation page (umu://course/cooperate) for type "clazz". */
    public static void goClassCooperate(Activity activity, String clazzId) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://course/cooperate", params("type", "clazz", "id", clazzId));
    }

    /** Adds members to the class (umu://clazz/add_member); fromCreate: right after creating it. */
    public static void goClazzAddMember(Activity activity, String clazzId, boolean fromCreate) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://clazz/add_member",
                params("id", clazzId, "from_create", fromCreate));
    }

    /** The list of the user's profile fields to edit (umu://profile/edit/list). */
    public static void goProfileEditList(Activity activity) {
        app.router3.RouterHelper.openUri(activity, "umu://profile/edit/list");
    }

    /** Creates a course: the course editor (umu://course/edit) without a course. */
    public static void goCourseEdit(Activity activity) {
        app.router3.RouterHelper.openUri(activity, "umu://course/edit");
    }

    /** The course templates (umu://course/template). */
    public static void goCourseTemplate(Activity activity) {
        app.router3.RouterHelper.openUri(activity, "umu://course/template");
    }

    /** The course search (umu://search/course), with the search's params if any. */
    public static void goCourseSearch(Activity activity, java.util.Map<String, Object> searchParams) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://search/course", searchParams);
    }

    /** The signed-in accounts, to switch or add one. */
    public static void goAccountManage(Activity activity) {
        activity.startActivity(intent(activity, ACCOUNT_MANAGE));
    }

    /** Account and security: phone, WeChat, password and closing the account (a Flutter page). */
    public static void goAccountSecurity(Activity activity) {
        openFlutterPage(activity, ACCOUNT_SECURITY, "umu://profile/account/security", null, 0);
    }

    /** Picks a document on the device; the result comes back under requestCode. */
    public static void goDocumentLocalChoose(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, DOCUMENT_LOCAL_CHOOSE), requestCode);
    }

    /** The achievement splash as it opens from the profile: learners and learning time, then the main screen. */
    public static void goAchievementDefault(Activity activity) {
        goAchievement(activity, null);
    }

    /** A shared link (a course, a session or a web page, by type) opened under its title. */
    public static void openUrlWithTitle(Context context, String url, String title, Object type) {
        openUrl(context, url, title);
    }

    /** The course's settings (umu://course/set, which reads "groupId"). */
    public static void goCourseSet(Activity activity, String groupId) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://course/set", params("groupId", groupId));
    }

    /** Edits the course groupId in the course editor (umu://course/edit, which reads "groupId"). */
    public static void goCourseEditWithGroup(Activity activity, String groupId) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://course/edit", params("groupId", groupId, "isEditMode", 1));
    }

    /** The course's co-editors: the cooperation page (umu://course/cooperate) for type "group". */
    public static void goCooperateGroup(Activity activity, String groupId, int groupType) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://course/cooperate",
                params("type", "group", "id", groupId, "groupType", groupType));
    }

    /** Assigns the course to learners (umu://organization/assign). */
    public static void goGroupAssign(Activity activity, String groupId, int repetitiveMode, boolean openOjt) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://organization/assign",
                params("groupId", groupId, "isRepetitiveMode", repetitiveMode, "isOpenOjt", openOjt));
    }

    /**
     * The picked photo's preview (orientation 0 portrait, 1 landscape, else either), with the
     * original and the edited path and the crop settings; the chosen path comes back under
     * requestCode.
     */
    public static void goPhotoChoosePreview(Activity activity, boolean openOrigin, int orientation, String rawPath,
                                            String cropPath, Parcelable cropBuilder, int requestCode) {
        String screen = PHOTO_CHOOSE_PREVIEW + (orientation == 0 ? "Vertical" : orientation == 1 ? "Horizontal" : "") + "Activity";
        activity.startActivityForResult(intent(activity, screen).putExtra("openOrigin", openOrigin)
                .putExtra("rawPath", rawPath).putExtra("cropPath", cropPath).putExtra("cropBuilder", cropBuilder), requestCode);
    }

    /**
     * The app's camera for a photo (orientation 1 landscape, 2 portrait, else either); the photo's
     * path comes back under requestCode as SYSTEM_CAMERA_IMAGE.
     */
    public static void openRecordCamera(Activity activity, int orientation, int requestCode) {
        String screen = RECORD + (orientation == 1 ? "Horizontal" : orientation == 2 ? "Vertical" : "Auto") + "Activity";
        activity.startActivityForResult(intent(activity, screen).putExtra("orientation", orientation).putExtra("shot", true), requestCode);
    }

    /** The share sheet's access-code item: copies the course's access code, as the course info page does. */
    public static void goAccCodeGroup(Activity activity, String groupId, String accessCode) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(groupId, accessCode));
        com.library.util.ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.access_code_copy_success));
    }

    /** The private chat with umuId (extra "id"), from any context. */
    public static void goPrivateChat(Context context, String umuId) {
        context.startActivity(intent(context, PRIVATE_MESSAGE_CHAT).putExtra("id", umuId));
    }

    /** Searches the user's courses; statusType 1: the enterprise's, 2: the user's own (GroupSearchActivity's groupStatusType). */
    public static void goGroupSearch(Activity activity, int statusType) {
        activity.startActivity(intent(activity, GROUP_SEARCH).putExtra("groupStatusType", statusType));
    }

    /** The learner's task list: the assignments page, as the task tab opens it. */
    public static void goLearningTask(Context context) {
        openWebUrl(context, com.library.util.HostUtil.HOST_M + "profile/assignment/", "");
    }

    /** Asks for a course upgrade: the upgrade contact page on the web host. */
    public static void goContactUpgrade(Activity activity) {
        openWebUrl(activity, com.library.util.HostUtil.HOST_M + "contact/upgrade", "");
    }

    /** The people the user follows (type 1) or who follow the user (type 2). */
    public static void goStudentFollow(Activity activity, int type) {
        openWebUrl(activity, com.library.util.HostUtil.HOST_M + "profile/follow?type=" + type, "");
    }

    /** Edits the live session elementId; liveMediaShow: opened from the live screen's media. */
    public static void goLiveEdit(Activity activity, String elementId, boolean liveMediaShow) {
        activity.startActivity(intent(activity, LIVE_EDIT).putExtra("element_id", elementId)
                .putExtra("live_media_show", liveMediaShow));
    }

    /** The recordings of the live session elementId. */
    public static void goLiveLib(Activity activity, String elementId) {
        activity.startActivity(intent(activity, LIVE_LIB).putExtra("element_id", elementId));
    }

    /** Who may see the session sessionId (of type sessionType) in the course groupId. */
    public static void goVisitSession(Activity activity, String groupId, String sessionId, int sessionType) {
        activity.startActivity(intent(activity, VISIT_SESSION).putExtra("group_id", groupId)
                .putExtra("session_id", sessionId).putExtra("session_type", sessionType));
    }

    /** The AI scoring log, showing content. */
    public static void goAiLog(Activity activity, String content) {
        activity.startActivity(intent(activity, AI_LOG).putExtra("intent_ai_log_content", content));
    }

    /** Picks a question's difficulty (currently level); the choice comes back under requestCode. */
    public static void goExamLevelType(Activity activity, String level, int requestCode) {
        activity.startActivityForResult(intent(activity, EXAM_LEVEL_TYPE).putExtra("exam_level_type", level), requestCode);
    }

    /** The learners of the session sessionId who did not take part (count of them). */
    public static void goEnrollUnAttendance(Activity activity, String sessionId, int count) {
        activity.startActivity(intent(activity, ENROLL_UN_ATTENDANCE).putExtra("session_id", sessionId)
                .putExtra("count", count));
    }

    /** The courses in which the learner studentId missed sessions. */
    public static void goGroupUnAttendanceList(Activity activity, String studentId) {
        activity.startActivity(intent(activity, GROUP_UN_ATTENDANCE).putExtra("studentId", studentId));
    }

    /** The sessions of the course groupId (named groupName) that the learner studentId missed. */
    public static void goSessionUnAttendance(Activity activity, String studentId, String groupId, String groupName, int requestCode) {
        activity.startActivityForResult(intent(activity, SESSION_UN_ATTENDANCE).putExtra("studentId", studentId)
                .putExtra("group_id", groupId).putExtra("group_name", groupName), requestCode);
    }

    /** Scans a big screen's code to show the course groupId on it. */
    public static void goQrCodeScanToDisplay(Activity activity, String groupId) {
        activity.startActivity(intent(activity, QR_CODE_SCAN_TO_DISPLAY).putExtra("groupId", groupId));
    }

    /** The homework templates; allowTeacherScore: teachers may score when several evaluate. */
    public static void goHomeworkTemplateList(Activity activity, String allowTeacherScore) {
        activity.startActivity(intent(activity, HOMEWORK_TEMPLATE_LIST)
                .putExtra("allow_teacher_score_when_multi_eval", allowTeacherScore));
    }

    /** Edits the certificate of the course groupId. */
    public static void goCertificateEdit(Activity activity, String groupId) {
        activity.startActivity(intent(activity, CERTIFICATE_EDIT).putExtra("group_id", groupId));
    }

    /**
     * The lowest score a submission needs (scoreLimit: a HomeworkScoreLimitBean); the page answers
     * requestCode with the bean under "homework_ai_limit_score_setup_back".
     */
    public static void goHomeworkScoreLimit(Activity activity, Serializable scoreLimit, boolean presentationCommentary, int requestCode) {
        activity.startActivityForResult(intent(activity, HOMEWORK_SCORE_LIMIT)
                .putExtra("homework_ai_limit_score_setup", scoreLimit)
                .putExtra("homework_ai_presentation_commentary", presentationCommentary), requestCode);
    }

    /** A sample AI report for the expressiveness template label (an AiFeedbackTemplateItem) and scores. */
    public static void goAiExpressivePreview(Activity activity, Parcelable label, boolean additionOpen, String fullMarkScore, String lowestSubmitScore) {
        activity.startActivity(intent(activity, AI_EXPRESSIVE_PREVIEW)
                .putExtra("ai_expressive_preview_ai_label", label)
                .putExtra("ai_expressive_preview_ai_addition_open", additionOpen)
                .putExtra("ai_expressive_preview_full_mark_score", fullMarkScore)
                .putExtra("ai_expressive_preview_lowest_submit_score", lowestSubmitScore));
    }

    static final String TINY_SESSION_SHOW = "com.melsanor.activity.session.tiny.show.TinySessionShowActivity";
    static final String PHOTO_BROWSE_WITH_DESC = "com.melsanor.activity.common.photo.browse.PhotoBrowseWithDescActivity";
    static final String GROUP_INFO = "com.melsanor.activity.course.display.info.GroupInfoActivity";
    static final String ASSIGN_SET = "com.melsanor.activity.expand.set.assign.AssignSetActivity";
    static final String PUBLIC_ALLOW_SET = "com.melsanor.activity.expand.set.expand.PublicAllowSetActivity";
    static final String IMGTXT_ATTACH = "com.melsanor.activity.session.tiny.edit.imgtxt.ImgtxtAttachActivity";
    static final String TINY_PHOTO_DIY = "com.melsanor.activity.session.tiny.edit.TinyPhotoDiyActivity";
    static final String SORT = "com.melsanor.activity.common.SortActivity";
    static final String QUESTION_SHOW_EXAM_AREA_DETAIL = "com.melsanor.activity.session.normal.show.question.QuestionShowExamAreaDetailActivity";

    /** One photo, full screen. */
    public static void goPhotoBrowseSingle(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        goPhotoBrowse(context, urls, 0);
    }

    /** Photos with their descriptions (PhotoInfo list, handed over through CacheHolder), from index. */
    public static void goPhotoBrowseWithDesc(Context context, java.util.List<?> photoInfos, int index) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putObject(id, new ArrayList<Object>(photoInfos));
        context.startActivity(intent(context, PHOTO_BROWSE_WITH_DESC).putExtra("large_data_id", id).putExtra("index", index));
    }

    /** A micro-session (its type: 7 image-text, 13 video...) of the course groupData, shown to the learner. */
    public static void goTinySessionShow(Context context, com.melsanor.model.GroupData groupData, String sessionId, int sessionType) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        context.startActivity(intent(context, TINY_SESSION_SHOW).putExtra("large_data_id", id)
                .putExtra("sessionName", sessionId).putExtra("sessionType", sessionType));
    }

    /** The course's information page, as a learner sees it when isStudent. */
    public static void goGroupInfo(Context context, boolean isStudent, com.melsanor.model.GroupData groupData) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        context.startActivity(intent(context, GROUP_INFO).putExtra("large_data_id", id).putExtra("isStudent", isStudent));
    }

    /** Who a course, class or session (objType "group", "class", "session") is assigned to; answers requestCode. */
    public static void goAssignSet(Activity activity, String groupId, String objId, String objType, int requestCode) {
        activity.startActivityForResult(intent(activity, ASSIGN_SET).putExtra("group_id", groupId)
                .putExtra("obj_id", objId).putExtra("obj_type", objType), requestCode);
    }

    /** An allow/forbid choice titled title, currently value, of kind type (1 dragging, 2 speed); answers requestCode. */
    public static void goPublicAllowSet(Activity activity, String title, int value, int type, int requestCode) {
        activity.startActivityForResult(intent(activity, PUBLIC_ALLOW_SET).putExtra("title", title)
                .putExtra("request_code", value).putExtra("request_type", type), requestCode);
    }

    /** Attaches files to an image-text element of parentId. */
    public static void goImgtxtAttach(Context context, String parentId, String elementId) {
        context.startActivity(intent(context, IMGTXT_ATTACH).putExtra("parent_id", parentId).putExtra("element_id", elementId));
    }

    /** Builds a slide from a template (the chosen one and those to choose from); answers requestCode. */
    public static void goTinyPhotoDiy(Activity activity, Serializable selectTemplate, java.util.List<?> templates, int requestCode) {
        activity.startActivityForResult(intent(activity, TINY_PHOTO_DIY).putExtra("selectTemplate", selectTemplate)
                .putExtra("pptTemplates", templates == null ? null : new ArrayList<Object>(templates)), requestCode);
    }

    /** Reorders the items (sortInfos) of id; type 2 orders questions. */
    public static void goSort(Context context, int type, String id, java.util.List<?> sortInfos) {
        context.startActivity(intent(context, SORT).putExtra("type", type).putExtra("id", id)
                .putExtra("sortInfos", sortInfos == null ? null : new ArrayList<Object>(sortInfos)));
    }

    /** The answers to an exam's text question, in mode (where it was opened from). */
    public static void goQuestionShowExamAreaDetail(Context context, String sessionId, Serializable question, String mode) {
        context.startActivity(intent(context, QUESTION_SHOW_EXAM_AREA_DETAIL).putExtra("session_id", sessionId)
                .putExtra("question", question).putExtra("question_mode", mode));
    }

    /** The phone's dialler with the number filled in. */
    public static void dialPhone(Context context, String phone) {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        if (!(context instanceof Activity)) {
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(dial);
    }

    /** A web page with its title. */
    public static void openWebWithTitle(Context context, String url, String title) {
        openWebUrl(context, url, title);
    }

    /** A course's detail page. */
    public static void openGroup(Context context, String groupId) {
        goGroupDetail(context, groupId);
    }

    static final String GROUP_ACCESSIBILITY = "com.melsanor.activity.expand.set.GroupAccessibilitySettingsActivity";
    static final String SESSION_ACCESSIBILITY = "com.melsanor.activity.expand.set.SessionAccessibilitySettingsActivity";
    static final String SHARE_SESSION = "com.melsanor.activity.expand.set.share.ShareSessionActivity";
    static final String SHARE_ENROLL = "com.melsanor.activity.expand.set.share.ShareEnrollActivity";
    static final String SHARE_GROUP = "com.melsanor.activity.expand.set.share.ShareGroupActivity";
    static final String COURSE_LEADERBOARD = "com.melsanor.activity.course.rank.CourseLeaderboardActivity";
    static final String PHOTO_BROWSE_WATCH_RAW = "com.melsanor.activity.common.photo.browse.PhotoBrowseWithWatchRawActivity";

    /** Who may see and join the course groupData. */
    public static void goGroupAccessibility(Context context, com.melsanor.model.GroupData groupData) {
        String groupId = groupData == null || groupData.groupInfo == null ? null : groupData.groupInfo.groupId;
        context.startActivity(intent(context, GROUP_ACCESSIBILITY).putExtra("group_id", groupId));
    }

    /** Who may see the session of the course (both handed over through CacheHolder under one id). */
    public static void goSessionAccessibility(Context context, com.melsanor.model.GroupData groupData,
                                              com.melsanor.model.SessionData sessionData) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        app.session.host.CacheHolder.getInstance().putSessionData(id, sessionData);
        context.startActivity(intent(context, SESSION_ACCESSIBILITY).putExtra("large_data_id", id));
    }

    /** The share settings of a session of the course (shareType 1, 2; 3 for an enrolment, 4 for the course). */
    public static void goShareSession(Context context, com.melsanor.model.GroupData groupData,
                                      com.melsanor.model.SessionData sessionData, int shareType) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        app.session.host.CacheHolder.getInstance().putSessionData(id, sessionData);
        context.startActivity(intent(context, shareType == 3 ? SHARE_ENROLL : shareType == 4 ? SHARE_GROUP : SHARE_SESSION).putExtra("large_data_id", id).putExtra("share_type", shareType));
    }

    /** The course's leaderboard board (1 the main one), as a learner sees it when isStudentPerspective. */
    public static void goCourseLeaderboard(Context context, com.melsanor.model.GroupData groupData, int board,
                                           boolean isStudentPerspective) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        context.startActivity(intent(context, COURSE_LEADERBOARD).putExtra("large_data_id", id)
                .putExtra("board", board).putExtra("isStudentPerspective", isStudentPerspective));
    }

    /** Photos that can also be seen in their original size (the image list through LargeDataStorage), from position. */
    public static void goPhotoBrowseWatchRaw(Context context, int position, java.util.List<?> images) {
        int id = app.intent.LargeDataStorage.INSTANCE.add(new ArrayList<Object>(images));
        context.startActivity(intent(context, PHOTO_BROWSE_WATCH_RAW).putExtra("large_data_id", id).putExtra("position", position));
    }

    static final String QUESTION_OPTION_PHOTO_BROWSE = "com.melsanor.activity.common.photo.browse.QuestionOptionPhotoBrowseActivity";
    static final String ENROLL_CREATE = "com.melsanor.activity.session.normal.edit.enroll.EnrollCreateActivity";

    /** A question's image, which may be replaced or removed there; answers requestCode. */
    public static void goQuestionOptionPhotoBrowseSingle(Activity activity, String url, int requestCode) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        activity.startActivityForResult(intent(activity, QUESTION_OPTION_PHOTO_BROWSE).putExtra("imgUrls", urls)
                .putExtra("position", 0).putExtra("isAnswer", false), requestCode);
    }

    /** Sets up the enrolment of the course groupData (groupId). */
    public static void goEnrollCreate(Context context, String groupId, com.melsanor.model.GroupData groupData) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        context.startActivity(intent(context, ENROLL_CREATE).putExtra("large_data_id", id).putExtra("group_id", groupId));
    }

    static final String PHASE_EVALUATION_EDIT = "com.melsanor.activity.session.ojt.edit.PhaseEvaluationEditActivity";
    static final String ENROLL_AUDIT = "com.melsanor.activity.session.normal.edit.enroll.EnrollAuditActivity";
    static final String ENROLL_DETAIL = "com.melsanor.activity.session.normal.edit.enroll.verify.EnrollDetailActivity";
    static final String QUESTION_SHOW_FILL_BLANK_DETAIL = "com.melsanor.activity.session.normal.show.question.QuestionShowFillBlankDetailActivity";
    static final String IMGTXT_CREATE = "com.melsanor.activity.session.tiny.edit.imgtxt.ImgtxtCreateActivity";
    static final String AUDIO_CREATE = "com.melsanor.activity.session.tiny.edit.create.SessionCreateAudioActivity";
    static final String AUDIO_RECORD = "com.melsanor.flutter.activity.TinyRecordingActivity";
    static final String AUDIO_CREATE_GUIDE = "com.melsanor.activity.session.tiny.edit.SessionCreateAudioGuideActivity";
    static final String AUDIO_PHOTO_CREATE = "com.melsanor.activity.session.tiny.edit.SessionCreateAudioPhotoActivity";
    static final String VIDEO_CHOOSE = "com.melsanor.activity.session.tiny.edit.VideoChooseActivity";
    static final String VIDEO_SESSION_CREATE = "com.melsanor.activity.session.tiny.edit.create.TinySessionCreateVideoActivity";
    static final String SEND_REMIND = "com.melsanor.activity.course.display.SendRemindActivity";
    static final String VISIT_CLAZZ = "com.melsanor.activity.expand.set.permission.VisitClazzActivity";
    static final String VISIT_GROUP = "com.melsanor.activity.expand.set.permission.VisitGroupActivity";
    static final String ENROLL_ACCESSIBILITY = "com.melsanor.activity.expand.set.EnrollAccessibilitySettingsActivity";
    static final String STUDENT_DATA_MANAGE = "com.melsanor.activity.course.manage.StudentDataManageActivity";
    static final String COURSE_DATA = "com.melsanor.activity.course.data.CourseDataActivity";

    /** The evaluation element elementId (Flutter route umu://phase-evaluation/detail). */
    public static void goPhaseEvaluationDetail(Activity activity, String elementId) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://phase-evaluation/detail", params("elementId", elementId));
    }

    /** Edits the evaluation element sessionId of the course groupId. */
    public static void goPhaseEvaluationEditWithElement(Activity activity, String groupId, String sessionId) {
        activity.startActivity(intent(activity, PHASE_EVALUATION_EDIT).putExtra("parent_id", groupId).putExtra("element_id", sessionId));
    }

    /** A new evaluation element of the course groupId, filled from the template templateId. */
    public static void goPhaseEvaluationEditTemplate(Activity activity, String groupId, String templateId) {
        activity.startActivity(intent(activity, PHASE_EVALUATION_EDIT).putExtra("parent_id", groupId)
                .putExtra("element_template_id", templateId));
    }

    /** The evaluation template templateId itself, outside any course. */
    public static void goPhaseEvaluationEditTemplateId(Activity activity, String templateId) {
        activity.startActivity(intent(activity, PHASE_EVALUATION_EDIT).putExtra("element_template_id", templateId)
                .putExtra("element_template_state", true));
    }

    /** The live element elementId of the course parentId, with its enrolment (through CacheHolder). */
    public static void goLiveShow(Activity activity, String parentId, String elementId, Object enroll) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putObject(id, enroll);
        activity.startActivity(intent(activity, LIVE_SHOW).putExtra("group_id", parentId).putExtra("element_id", elementId)
                .putExtra("large_data_id", id));
    }

    /** Reviews the enrolments of the course groupData; payOpen when the enrolment is paid. */
    public static void goEnrollAudit(Activity activity, com.melsanor.model.GroupData groupData, boolean payOpen) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivity(intent(activity, ENROLL_AUDIT).putExtra("large_data_id", id).putExtra("payOpen", payOpen));
    }

    /**
     * Pages through the enrolled learners (students) of the list listType from position, to approve
     * or refuse them; answers requestCode.
     */
    public static void goEnrollDetail(Activity activity, com.melsanor.model.GroupData groupData, int listType, int page,
                                      int position, java.util.List<?> students, int requestCode, String sourceMark,
                                      int totalNum, int remainNum, boolean enableExpiry) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        int listId = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putObject(listId, students == null ? null : new ArrayList<Object>(students));
        activity.startActivityForResult(intent(activity, ENROLL_DETAIL).putExtra("large_data_id", id)
                .putExtra("listType", listType).putExtra("page", page).putExtra("position", position)
                .putExtra("enrollStudentData", listId).putExtra("sourceMark", sourceMark)
                .putExtra("totalNum", totalNum).putExtra("remainNum", remainNum).putExtra("enableExpiry", enableExpiry), requestCode);
    }

    /** The answers to a fill-in-the-blank question of the session. */
    public static void goQuestionShowFillBlankDetail(Context context, String sessionId, Serializable question, String mode) {
        context.startActivity(intent(context, QUESTION_SHOW_FILL_BLANK_DETAIL).putExtra("session_id", sessionId)
                .putExtra("question", question).putExtra("question_mode", mode));
    }

    /**
     * Edits the image-text element sessionId of the course groupId (imgtxt: its saved draft, or null;
     * the editor reads it as a Parcelable).
     */
    public static void goImgtxtEdit(Activity activity, String groupId, String sessionId, Object imgtxt) {
        Intent intent = intent(activity, IMGTXT_CREATE).putExtra("parent_id", groupId).putExtra("element_id", sessionId);
        if (imgtxt instanceof Parcelable) {
            intent.putExtra("imgtxt", (Parcelable) imgtxt);
        }
        activity.startActivity(intent);
    }

    /** A new image-text element of the course groupId, from the template templateId. */
    public static void goImgtxtCreateWithTemplate(Activity activity, String groupId, String templateId) {
        activity.startActivity(intent(activity, IMGTXT_CREATE).putExtra("parent_id", groupId).putExtra("templateId", templateId));
    }

    /** The image-text template templateId, outside any course. */
    public static void goImgtxtCreateFromTemplate(Activity activity, String templateId) {
        activity.startActivity(intent(activity, IMGTXT_CREATE).putExtra("templateId", templateId));
    }

    /**
     * The micro-course (audio and slides) editor with its bundle; one not recorded yet (no audio, and not a saved
     * one edited, state 2) goes to the recording page first, which hands its recording on to the editor.
     */
    public static void goAudioCreate(Activity activity, Parcelable bundle) {
        com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle audio = bundle instanceof com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle
                ? (com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle) bundle : null;
        boolean unrecorded = audio != null && audio.tinyCourse != null && audio.state != 2
                && TextUtils.isEmpty(audio.tinyCourse.spareAudioUrl) && TextUtils.isEmpty(audio.tinyCourse.audioUrl);
        activity.startActivity(intent(activity, unrecorded ? AUDIO_RECORD : AUDIO_CREATE).putExtra("bundle", bundle));
    }

    public static void goAudioSessionCreate(Activity activity, Parcelable bundle) {
        goAudioCreate(activity, bundle);
    }

    /** The micro-course editor (as goAudioCreate), or its guide first when the bundle asks for it (gotoGuide). */
    public static void routeAudioCreate(Activity activity, com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle) {
        if (bundle != null && bundle.gotoGuide) {
            activity.startActivity(intent(activity, AUDIO_CREATE_GUIDE).putExtra("bundle", bundle));
        } else {
            goAudioCreate(activity, bundle);
        }
    }

    /** Picks the slides' photos for a micro-course of the course parentId; answers requestCode. */
    public static void goAudioPhotoCreateForParent(Activity activity, String parentId, int requestCode) {
        com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle =
                new com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle();
        bundle.parentId = parentId;
        activity.startActivityForResult(intent(activity, AUDIO_PHOTO_CREATE).putExtra("bundle", bundle), requestCode);
    }

    /** Picks (or, with showRecord, records) a video; limitSize caps its size; answers requestCode. */
    public static void goVideoChooseLimit(Activity activity, boolean limitSize, boolean showRecord, int requestCode) {
        activity.startActivityForResult(intent(activity, VIDEO_CHOOSE).putExtra("limitSize", limitSize)
                .putExtra("isShowRecord", showRecord), requestCode);
    }

    /** As goVideoChooseLimit, for a homework with its limits (length, size). */
    public static void goVideoChooseWithBean(Activity activity, boolean limitSize, boolean showRecord, Parcelable limitParameter, int requestCode) {
        activity.startActivityForResult(intent(activity, VIDEO_CHOOSE).putExtra("limitSize", limitSize)
                .putExtra("isShowRecord", showRecord).putExtra("homework_limit_parameter", limitParameter), requestCode);
    }

    /** Sends a reminder to every learner of the course (at most maxRemindCount left). */
    public static void goAllRemind(Activity activity, String groupId, String groupName, int maxRemindCount) {
        activity.startActivity(intent(activity, SEND_REMIND).putExtra("group_id", groupId).putExtra("group_name", groupName)
                .putExtra("maxRemindCount", maxRemindCount));
    }

    /** Who may see the class clazzId (permissionCode now, the choices codes); the choice comes back under requestCode. */
    public static void goVisitClazz(Activity activity, String clazzId, int permissionCode, ArrayList<Integer> codes, int requestCode) {
        activity.startActivityForResult(intent(activity, VISIT_CLAZZ).putExtra("clazz_id", clazzId)
                .putExtra("permission_code", permissionCode).putIntegerArrayListExtra("visit_permission_code_list", codes), requestCode);
    }

    /** Who may see the course groupData. */
    public static void goGroupPermission(Activity activity, com.melsanor.model.GroupData groupData) {
        goGroupAccessibility(activity, groupData);
    }

    /** Who may enrol in the course groupData. */
    public static void goEnrollAccessibility(Activity activity, com.melsanor.model.GroupData groupData) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivity(intent(activity, ENROLL_ACCESSIBILITY).putExtra("large_data_id", id));
    }

    /** The learners' progress in the course groupId (manageType; the counts of all, finished and unfinished). */
    public static void goStudentDataManage(Activity activity, String groupId, int manageType, int countAll, int countFinish, int countUnfinish) {
        activity.startActivity(intent(activity, STUDENT_DATA_MANAGE).putExtra("group_id", groupId).putExtra("manage_type", manageType)
                .putExtra("count_all", countAll).putExtra("count_finish", countFinish).putExtra("count_Un_finish", countUnfinish));
    }

    /** The course groupId's data of kind type. */
    public static void goCourseData(Activity activity, String groupId, int type) {
        activity.startActivity(intent(activity, COURSE_DATA).putExtra("group_id", groupId).putExtra("type", type));
    }

    /** When the element elementId (of type elementType) takes submissions (Flutter route umu://session/submit-time/setting). */
    public static void goSubmitTimeSetting(Activity activity, String elementId, int elementType) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://session/submit-time/setting",
                params("style", 1, "elementID", elementId, "timeCheck", "1"));
    }

    /**
     * The full introduction of the course: its information page, as a learner sees it when editable
     * (the course page's isEditable(), true for a learner, as its head's watch mode reads it).
     */
    public static void goCourseIntroduction(Activity activity, boolean editable, com.melsanor.model.GroupData groupData) {
        goGroupInfo(activity, editable, groupData);
    }

    static final String SHOW_QUESTIONNAIRE = "com.melsanor.activity.session.normal.show.SessionShowQuestionnaireActivity";
    static final String SHOW_QUESTION_AND_TALK = "com.melsanor.activity.session.normal.show.SessionShowQuestionAndTalkActivity";
    static final String SHOW_PHOTO = "com.melsanor.activity.session.normal.show.photo.ElementShowPhotoActivity";
    static final String SHOW_GAME = "com.melsanor.activity.session.normal.show.SessionShowGameActivity";
    static final String SHOW_ATTENDANCE = "com.melsanor.activity.session.normal.show.attendance.SessionShowAttendanceActivity";
    static final String SHOW_MEETING = "com.melsanor.activity.session.normal.show.meeting.SessionShowMeetingActivity";
    static final String AI_BELBE_LOR_EDIT = "com.melsanor.activity.session.tiny.edit.aiaudioslides.SessionCreateAIBelbeLorActivity";
    static final String AI_BELBE_LOR_CREATE = "com.melsanor.activity.session.tiny.edit.aiaudioslides.AIBelbeLorCreateActivity";
    static final String EDIT_QUESTIONNAIRE = "com.melsanor.activity.session.normal.edit.QuestionnaireActivity";
    static final String EDIT_QUESTION = "com.melsanor.activity.session.normal.edit.QuestionActivity";
    static final String EDIT_TALK = "com.melsanor.activity.session.normal.edit.TalkActivity";
    static final String EDIT_FLIPCHART = "com.melsanor.activity.session.normal.edit.FlipchartCreateActivity";
    static final String EDIT_IN = "com.melsanor.activity.session.normal.edit.InActivity";
    static final String EDIT_EXAM = "com.melsanor.activity.session.normal.edit.ExamActivity";
    static final String EDIT_DOCUMENT = "com.melsanor.activity.session.tiny.edit.document.SessionCreateDocumentActivity";

    private static String groupIdOf(com.melsanor.model.GroupData groupData) {
        return groupData == null || groupData.groupInfo == null ? null : groupData.groupInfo.groupId;
    }

    /**
     * The element elementId of the course groupData, shown on the screen for its type: 1 and 10
     * questionnaire/exam, 2 and 3 question/discussion, 4 photo wall, 5 game, 6 check-in, 17 meeting,
     * 16 homework, 12 and 18 live, 20 evaluation, the content types (7, 11, 13, 14, 15, 19) on the
     * micro-session screen. The other types (the raffle) have no screen in the app.
     */
    public static void goSessionShowByType(Activity activity, com.melsanor.model.GroupData groupData, String elementId,
                                           int type, boolean shareDirectly) {
        String screen;
        switch (type) {
            case 1:
            case 10:
                screen = SHOW_QUESTIONNAIRE;
                break;
            case 2:
            case 3:
                screen = SHOW_QUESTION_AND_TALK;
                break;
            case 4:
                // the photo wall reads its element as session_id
                int photoId = app.session.host.CacheHolder.nextId();
                app.session.host.CacheHolder.getInstance().putGroupData(photoId, groupData);
                activity.startActivity(intent(activity, SHOW_PHOTO).putExtra("large_data_id", photoId)
                        .putExtra("session_id", elementId).putExtra("sessionType", type));
                return;
            case 5:
                screen = SHOW_GAME;
                break;
            case 6:
                screen = SHOW_ATTENDANCE;
                break;
            case 17:
                screen = SHOW_MEETING;
                break;
            case 16:
                goHomeworkShow(activity, elementId, false);
                return;
            case 12:
            case 18:
                goLiveShow(activity, groupIdOf(groupData), elementId, groupData == null ? null : groupData.enroll);
                return;
            case 20:
                goPhaseEvaluationDetail(activity, elementId);
                return;
            case 7:
            case 11:
            case 13:
            case 14:
            case 15:
            case 19:
                goTinySessionShow(activity, groupData, elementId, type);
                return;
            default:
                return;
        }
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivity(intent(activity, screen).putExtra("large_data_id", id).putExtra("sessionName", elementId)
                .putExtra("sessionType", type).putExtra("group_id", groupIdOf(groupData)));
    }

    /** The meeting element elementId of the course. */
    public static void goMeeting(Activity activity, com.melsanor.model.GroupData groupData, String elementId) {
        goSessionShowByType(activity, groupData, elementId, 17, false);
    }

    /** The homework elementId as the learner does it (fromDirectory: opened from the course's list). */
    public static void goHomeworkShow(Activity activity, String elementId, boolean fromDirectory) {
        goHomeworkStudentShow(activity, elementId);
    }

    /** A video element: its editor while it is a draft, else the micro-session screen. */
    public static void goTinySessionShowOrDraft(Activity activity, com.melsanor.model.GroupData groupData,
                                                com.melsanor.bean.ElementDataBean bean) {
        if (bean.isDraft()) {
            goVideoSessionEdit(activity, groupData, bean);
        } else {
            goTinySessionShow(activity, groupData, bean.elementId, bean.type);
        }
    }

    /** Edits the video element bean of the course. */
    public static void goVideoSessionEdit(Activity activity, com.melsanor.model.GroupData groupData,
                                          com.melsanor.bean.ElementDataBean bean) {
        activity.startActivity(intent(activity, VIDEO_SESSION_CREATE).putExtra("parent_id", groupIdOf(groupData))
                .putExtra("element_id", bean == null ? null : bean.elementId).putExtra("title", bean == null ? null : bean.title)
                .putExtra("state", 2));
    }

    /** The video element editor: sessionId of the course groupId, at index, in state (2 editing), with a new video or its resource. */
    public static void goVideoSessionCreateWithSource(Activity activity, String groupId, String sessionId, int index, int state,
                                                      String videoUrl, Parcelable videoResource) {
        activity.startActivity(intent(activity, VIDEO_SESSION_CREATE).putExtra("parent_id", groupId).putExtra("element_id", sessionId)
                .putExtra("index", index).putExtra("state", state).putExtra("videoUrl", videoUrl).putExtra("videoResource", videoResource));
    }

    /** Edits the AI micro-course session of the course. */
    public static void goAiBelbeLorEdit(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        activity.startActivity(intent(activity, AI_BELBE_LOR_EDIT).putExtra("parent_id", groupIdOf(groupData))
                .putExtra("element_id", session == null || session.sessionInfo == null ? null : session.sessionInfo.sessionId)
                .putExtra("state", 2));
    }

    /** The AI micro-course maker for the session sessionId of the course groupId (draftStatus); answers requestCode. */
    public static void goAiBelbeLorCreate(Activity activity, String groupId, String sessionId, String draftStatus, int requestCode) {
        activity.startActivityForResult(intent(activity, AI_BELBE_LOR_CREATE).putExtra("parent_id", groupId)
                .putExtra("element_id", sessionId).putExtra("draft_status", draftStatus), requestCode);
    }

    /** Edits the element bean of the course in the editor of its type. */
    public static void goElementEdit(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.bean.ElementDataBean bean) {
        goSessionEditByType(activity, groupData, bean.toSession());
    }

    /** A published micro-course (type 7) in its editor. */
    public static void goTinySessionEdit(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle =
                new com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle();
        bundle.groupId = bundle.parentId = groupIdOf(groupData);
        bundle.elementId = session == null || session.sessionInfo == null ? null : session.sessionInfo.sessionId;
        bundle.state = 2;
        goAudioCreate(activity, bundle);
    }

    /**
     * The session of the course in the editor of its type: an existing one (with its id) is loaded
     * again by the editor, a new one (from a template) is handed over as it is.
     */
    public static void goSessionEditByType(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        com.melsanor.model.SessionInfo info = session == null ? null : session.sessionInfo;
        String sessionId = info == null ? null : info.sessionId;
        String groupId = groupIdOf(groupData);
        int type = info == null ? 0 : info.sessionType;
        String screen = sessionEditor(type);
        if (screen != null) {
            int id = app.session.host.CacheHolder.nextId();
            app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
            app.session.host.CacheHolder.getInstance().putSessionData(id, session);
            activity.startActivity(intent(activity, screen).putExtra("large_data_id", id).putExtra("element_id", sessionId));
            return;
        }
        switch (type) {
            case 5:
                app.router3.RouterHelper.openUriWithParams(activity, "umu://element/game-edit",
                        params("groupId", groupId, "elementId", sessionId));
                return;
            case 7:
                goTinySessionEdit(activity, groupData, session);
                return;
            case 11:
                goVideoSessionCreateWithSource(activity, groupId, sessionId, -1, 2, null, null);
                return;
            case 12:
            case 18:
                goLiveEdit(activity, sessionId, false);
                return;
            case 13:
                goArticleEdit(activity, groupId, null, sessionId);
                return;
            case 15:
                goImgtxtEdit(activity, groupId, sessionId, null);
                return;
            case 19:
                goAiBelbeLorEdit(activity, groupData, session);
                return;
            case 16:
                ActivityNavigator.goHomework(activity, groupData, sessionId, null, 1000, null);
                return;
            case 20:
                goPhaseEvaluationEditWithElement(activity, groupId, sessionId);
                return;
            default:
        }
    }

    /** The editor screen (a SessionActivity) of the session types that have one, else null. */
    private static String sessionEditor(int type) {
        switch (type) {
            case 1:
                return EDIT_QUESTIONNAIRE;
            case 2:
                return EDIT_QUESTION;
            case 3:
                return EDIT_TALK;
            case 4:
                return EDIT_FLIPCHART;
            case 6:
                return EDIT_IN;
            case 10:
                return EDIT_EXAM;
            case 14:
                return EDIT_DOCUMENT;
            default:
                return null;
        }
    }

    /** The article editor (a web page) for the article articleId of the course groupId, or a new one in the chapter chapterId. */
    public static void goArticleEdit(Activity activity, String groupId, String chapterId, String articleId) {
        new com.melsanor.activity.session.tiny.edit.create.SessionCreateArticleActivity.ArticleEditBuilder(activity, groupId,
                chapterId, articleId, false).setTitle(activity.getString(com.melsanor.i18n.R.string.article)).open();
    }

    /** Edits the document session sessionId of the course groupData. */
    public static void openGroupSession(Activity activity, com.melsanor.model.GroupData groupData, String sessionId) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivity(intent(activity, EDIT_DOCUMENT).putExtra("large_data_id", id).putExtra("element_id", sessionId));
    }

    /**
     * The comment screen of one submission (homeworkInfo) of the homework elementId in the course
     * groupId; goNext opens the result after a comment; searchTag: the tags the list was filtered by.
     */
    public static void goHomeworkPlayableCommentWithOptions(Activity activity, boolean goNext, String groupId, String elementId,
                                                            Parcelable homeworkInfo, String searchTag, boolean showPracticeEntry, int position) {
        activity.startActivity(intent(activity, HOMEWORK_COMMENT).putExtra("goNext", goNext).putExtra("group_id", groupId)
                .putExtra("element_id", elementId).putExtra("homeworkInfo", homeworkInfo).putExtra("search_tag", searchTag)
                .putExtra("position", position));
    }

    static final String MORE_SETTING = "com.melsanor.element.%s.moresetting.%sSettingActivity";

    /**
     * The more-settings page of the session of the course, for its type (a homework for its
     * homework type: 1 audio, 2 video, 3 image-text, 4 document, 5 gesture); the edited settings come
     * back under requestCode.
     */
    public static void goSessionSettings(Activity activity, com.melsanor.model.GroupData groupData,
                                         com.melsanor.model.SessionData session, int requestCode) {
        com.melsanor.model.SessionInfo info = session == null ? null : session.sessionInfo;
        String[] screen;
        switch (info == null ? 0 : info.sessionType) {
            case 1: screen = new String[]{"questionnaire", "Questionnaire"}; break;
            case 2: screen = new String[]{"question", "Question"}; break;
            case 3: screen = new String[]{"talk", "Talk"}; break;
            case 4: screen = new String[]{"photo", "Photo"}; break;
            case 5: screen = new String[]{"game", "Game"}; break;
            case 6: screen = new String[]{"checkin", "CheckIn"}; break;
            case 7: screen = new String[]{"audio_slides", "BelbeLor"}; break;
            case 19: screen = new String[]{"ai_video", "MivoVia"}; break;
            case 8: screen = new String[]{"raffle", "Raffle"}; break;
            case 10: screen = new String[]{"exam", "Exam"}; break;
            case 11: screen = new String[]{"video", "Video"}; break;
            case 12:
            case 18: screen = new String[]{"live", "Live"}; break;
            case 13: screen = new String[]{"article", "Article"}; break;
            case 14: screen = new String[]{"document", "Document"}; break;
            case 15: screen = new String[]{"imgtxt", "ImgTxt"}; break;
            case 17: screen = new String[]{"meeting", "Meeting"}; break;
            case 16: {
                String[] kinds = {null, "HomeworkAudio", "HomeworkVideo", "HomeworkImgTxt", "HomeworkDocument", "HomeworkGesture"};
                int kind = info.setup == null ? 0 : com.library.util.NumberUtil.parseInt(info.setup.homework_type);
                if (kind < 1 || kind >= kinds.length) {
                    return;
                }
                screen = new String[]{"homework", kinds[kind]};
                break;
            }
            default:
                return;
        }
        activity.startActivityForResult(intent(activity, String.format(MORE_SETTING, screen[0], screen[1]))
                .putExtra("session_info", info)
                .putExtra("group_info", groupData == null ? null : groupData.groupInfo), requestCode);
    }

    static final String MIVO_VIA_HOMEWORK_SUBMIT = "com.melsanor.activity.session.normal.show.homework.student.submit.MivoViaHomeworkSubmitActivity";
    static final String REQUIRE_SET = "com.melsanor.activity.expand.set.expand.RequireSetActivity";
    static final String GROUP_ELEMENT_SEARCH = "com.melsanor.activity.search.GroupElementSearchActivity";

    /**
     * A new element of type (the creation menu's number) in the course groupData: the editor of its
     * type, or with 81-83 (my, UMU, enterprise templates) the template choice for the chapter.
     */
    public static void createSessionByType(Activity activity, com.melsanor.model.GroupData groupData, int type, String chapterId) {
        String groupId = groupIdOf(groupData);
        switch (type) {
            case 7: {
                com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle =
                        new com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle();
                bundle.groupId = bundle.parentId = groupId;
                bundle.tinyCourse.parentId = groupId;
                // a new micro-course of the course (state 3: its save goes back to the course's page)
                bundle.state = 3;
                // a new micro-course starts from its slides' photos, whose Next saves it and opens its audio editor
                activity.startActivity(intent(activity, AUDIO_PHOTO_CREATE).putExtra("bundle", bundle));
                return;
            }
            case 11:
                goVideoSessionCreateWithSource(activity, groupId, null, -1, 0, null, null);
                return;
            case 13:
                goArticleEdit(activity, groupId, chapterId, null);
                return;
            case 14:
                // a new document session starts from the choice of its document, which opens the editor with it
                showDocumentList(activity, groupData, 107);
                return;
            case 15:
                goImgtxtCreateWithTemplate(activity, groupId, null);
                return;
            case 16:
                // a new homework's editor opens with the teacher's homework AI points (scene 1), after their hint if any
                Router.getService(com.melsanor.service.touch.TouchService.class)
                        .requestZenvoRioTip((com.library.base.BaseActivity) activity, groupData, 1, null);
                return;
            case 19:
                // a new AI audio slides session starts at its maker, which creates it and opens its editor
                activity.startActivity(intent(activity, AI_BELBE_LOR_CREATE).putExtra("parent_id", groupId));
                return;
            case 20:
                activity.startActivity(intent(activity, PHASE_EVALUATION_EDIT).putExtra("parent_id", groupId));
                return;
            case 81:
            case 82:
            case 83:
                app.router3.RouterHelper.openUriWithParams(activity, "umu://course/template/session-select",
                        params("groupId", groupId, "chapterId", chapterId, "type", type));
                return;
            case 5:
                app.router3.RouterHelper.openUriWithParams(activity, "umu://element/game-edit", params("groupId", groupId));
                return;
            default:
                // the session editors build a blank session when they get none
                String screen = sessionEditor(type);
                if (screen != null) {
                    int id = app.session.host.CacheHolder.nextId();
                    app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
                    activity.startActivity(intent(activity, screen).putExtra("large_data_id", id));
                }
        }
    }

    /** The results of the exam sessionId (type 10) of the course groupData. */
    public static void goSessionExamination(Activity activity, com.melsanor.model.GroupData groupData, String sessionId, int type) {
        goSessionShowByType(activity, groupData, sessionId, type, false);
    }

    /** The course's data: its analysis (type 0) or its content evaluation (1). */
    public static void goDataAnalysis(Activity activity, String groupId, int type) {
        goCourseData(activity, groupId, type);
    }

    /** Searches the elements of the course groupData (as a learner when isStudent). */
    public static void goGroupElementSearch(Activity activity, boolean isStudent, com.melsanor.model.GroupData groupData) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivity(intent(activity, GROUP_ELEMENT_SEARCH).putExtra("isStudent", isStudent).putExtra("large_data_id", id));
    }

    /** The check-in element elementId of the course: its attendance. */
    public static void goInElement(Activity activity, com.melsanor.model.GroupData groupData, String elementId) {
        goSessionShowByType(activity, groupData, elementId, 6, false);
    }

    /** The homework sessionId just created, as its learners will see it. */
    public static void goSessionPreview(Activity activity, String sessionId) {
        goHomeworkStudentShow(activity, sessionId);
    }

    /** The submission's result page (HomeworkSubmitFinishActivity) after the homework parentId's submission elementId was saved. */
    public static void goHomeworkSubmitSimple(Activity activity, String parentId, String elementId) {
        activity.startActivity(intent(activity, "com.melsanor.activity.session.normal.show.homework.student.submit.HomeworkSubmitFinishActivity")
                .putExtra("element_id", parentId).putExtra("homework_session_id", elementId));
    }

    /**
     * A micro-lecture that answers students (a reply): the editor opens on the pictures imagePaths
     * with title and desc, and the new element of the course groupId keeps whom it answers
     * (studentIds, commentIds, photoIds, comma-separated) and the session it comes from.
     */
    public static void saveTinyReplyElement(Activity activity, String groupId, String title, String desc,
                                            java.util.List<String> imagePaths, String studentIds, String commentIds,
                                            String photoIds, String sessionId) {
        com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle =
                new com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle();
        bundle.groupId = bundle.parentId = groupId;
        bundle.tinyCourse.parentId = groupId;
        bundle.tinyCourse.title = title;
        bundle.tinyCourse.desc = desc;
        bundle.tinyCourse.studentIds = studentIds;
        bundle.tinyCourse.commentIds = commentIds;
        bundle.tinyCourse.photoIds = photoIds;
        bundle.tinyCourse.fromSessionId = sessionId;
        if (imagePaths != null) {
            bundle.selectImgUrls.addAll(imagePaths);
        }
        goAudioCreate(activity, bundle);
    }

    /** A new micro-course of the course groupData, filled from course (made from a template). */
    public static void goTinyCourseCreate(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.dao.TinyCourse course) {
        com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle =
                new com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle();
        bundle.groupId = bundle.parentId = groupIdOf(groupData);
        if (course != null) {
            bundle.tinyCourse = course;
        }
        bundle.tinyCourse.parentId = bundle.parentId;
        goAudioCreate(activity, bundle);
    }

    /**
     * Submits an AI-scored video homework: the recording (outputPath, binOutputPath, the slides'
     * slideRecordPath), its scores, cover choices (urlList) and the element; gestureScores go through
     * LargeDataStorage.
     */
    public static void goMivoViaHomeworkSubmit(Activity activity, String title, String elementId, String outputPath,
                                               String binOutputPath, String slideRecordPath, Parcelable aiScore,
                                               String selectCover, java.util.List<?> gestureScores, boolean isAi,
                                               boolean isGesture, boolean aiVoiceCheckSwitch, String aiLabel,
                                               ArrayList<String> urlList, Parcelable elementData, double gestureSubmitScore,
                                               String submitDraftHomeworkId, int asrType) {
        Intent intent = intent(activity, MIVO_VIA_HOMEWORK_SUBMIT).putExtra("title", title).putExtra("element_id", elementId)
                .putExtra("outputPath", outputPath).putExtra("binOutputPath", binOutputPath)
                .putExtra("slideRecordPath", slideRecordPath).putExtra("selectCover", selectCover)
                .putStringArrayListExtra("urlList", urlList).putExtra("ai_score", aiScore).putExtra("is_ai", isAi)
                .putExtra("is_gesture", isGesture).putExtra("ai_voice_check_switch", aiVoiceCheckSwitch)
                .putExtra("ai_label", aiLabel).putExtra("element_data", elementData)
                .putExtra("gesture_submit_score", gestureSubmitScore)
                .putExtra("submit_draft_homeworkId", submitDraftHomeworkId).putExtra("asrType", asrType);
        if (gestureScores != null) {
            intent.putExtra("gesture_score", app.intent.LargeDataStorage.INSTANCE.add(new ArrayList<Object>(gestureScores)));
        }
        activity.startActivity(intent);
    }

    /** Whether the element must be learnt (1) or not (0); the choice comes back under requestCode. */
    public static void goRequireSet(Activity activity, com.melsanor.bean.ElementDataBean elementData, int requestCode) {
        activity.startActivityForResult(intent(activity, REQUIRE_SET)
                .putExtra("require_code", elementData == null || elementData.isRequire() ? 1 : 0), requestCode);
    }

    /** Who the element elementId of the course groupId is assigned to. */
    public static void goSessionAssign(Activity activity, String elementId, String groupId, String title, String desc,
                                       boolean supportScrollView) {
        activity.startActivity(intent(activity, ASSIGN_SET).putExtra("group_id", groupId).putExtra("obj_id", elementId)
                .putExtra("obj_type", "session"));
    }

    /** Who the course (or class, objType) objId is assigned to. */
    public static void goAssignSessionGroup(Activity activity, String objId, String objType) {
        activity.startActivity(intent(activity, ASSIGN_SET).putExtra("group_id", "group".equals(objType) ? objId : null)
                .putExtra("obj_id", objId).putExtra("obj_type", objType));
    }

    static final String PHOTO_BROWSE_PRIVATE_MESSAGE = "com.melsanor.activity.common.photo.browse.PhotoBrowse4PrivateMessageActivity";

    /** A private chat's images from position (the list through CacheHolder under "large_data_id"). */
    public static void goPhotoBrowsePrivateMessage(Activity activity, int position, java.util.List<?> images) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putObject(id, new ArrayList<Object>(images));
        activity.startActivity(intent(activity, PHOTO_BROWSE_PRIVATE_MESSAGE).putExtra("large_data_id", id).putExtra("position", position));
    }

    /** Photos (urls) from position; the views are counted for the course trackGroupId. */
    public static void goPhotoBrowseWithTrack(Context context, java.util.List<String> urls, int position, String trackGroupId) {
        context.startActivity(intent(context, PHOTO_BROWSE)
                .putExtra("imgUrls", urls == null ? new ArrayList<String>() : new ArrayList<>(urls))
                .putExtra("position", Math.max(position, 0)).putExtra("trackGroupId", trackGroupId));
    }

    /**
     * An input dialog (title, message, its two buttons, a hint, the text to start from, at most
     * maxLength characters): onConfirm gets the text when the positive button is tapped, onChange
     * each change of it.
     */
    public static void showInputDialog(Activity activity, String title, CharSequence message, String positiveText,
                                       String negativeText, String hint, String text, int maxLength,
                                       java.util.function.Function<String, Boolean> onConfirm,
                                       java.util.function.Consumer<String> onChange) {
        app.dialog3.DialogHelper.showInputDialog(activity, title, message, negativeText, positiveText, hint, text,
                new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)},
                null, null, null, null, new app.dialog3.DialogHelper.InputCallback() {
                    @Override
                    public void onBind(android.widget.EditText editText) {
                    }

                    @Override
                    public void onConfirm(String values) {
                        if (onConfirm != null) {
                            onConfirm.apply(values);
                        }
                    }

                    @Override
                    public void onCancel2(String values) {
                    }

                    @Override
                    public void onTextChanged(String changed) {
                        if (onChange != null) {
                            onChange.accept(changed);
                        }
                    }
                });
    }

    /**
     * Records a video homework submission for the homework element (elementId, its description
     * desc): the recording page (umu://umu/app/ai_v_video_page) with the AI scoring switches
     * (aiEval, aiExpress, aiLabel), the homework's rules (resources) and limits, the practice
     * homeworkId and, when re-recording, the earlier video.
     */
    public static void startHomeworkSubmit(Activity activity, String elementId, String desc, boolean aiEval, boolean aiExpress,
                                           String aiLabel, boolean isPractice, java.util.List<?> resources, Parcelable limit,
                                           Parcelable element, String homeworkId, boolean isReRecord, String videoUrl) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://umu/app/ai_v_video_page",
                params("element_id", elementId, "is_ai", aiEval, "ai_voice_check_switch", aiExpress,
                        "ai_label", aiLabel == null ? "" : aiLabel, "practiceId", homeworkId == null ? "" : homeworkId,
                        "videoUrl", videoUrl == null ? "" : videoUrl,
                        "homework_rules", resources == null ? null : new ArrayList<Object>(resources),
                        "homework_limit_parameter", limit, "element_data", element));
    }

    static final String STUDENT_EXAM_DETAIL = "com.melsanor.activity.web.activity.StudentExamDetailActivity";

    /** The exam results of the learners (students) of the exam sessionId, paged from currentIndex; fullMarks is the exam's full score. */
    public static void goStudentExamDetail(Activity activity, java.util.List<? extends Parcelable> students, int currentIndex,
                                           String fullMarks, String sessionId) {
        activity.startActivity(intent(activity, STUDENT_EXAM_DETAIL)
                .putParcelableArrayListExtra("examResults", students == null ? new ArrayList<Parcelable>() : new ArrayList<Parcelable>(students))
                .putExtra("position", currentIndex).putExtra("fullMarks", fullMarks).putExtra("session_id", sessionId));
    }

    static final String QUESTION_ANSWER_OTHER_DETAIL = "com.melsanor.activity.session.normal.show.question.QuestionAnswerOtherDetailActivity";

    /** All "other" texts that learners wrote for the answer answerId of the question. */
    public static void goQuestionAnswerOther(Activity activity, Serializable question, String answerId) {
        activity.startActivity(intent(activity, QUESTION_ANSWER_OTHER_DETAIL)
                .putExtra("question", question).putExtra("answerId", answerId));
    }

    static final String STUDENT_DETAIL_SHOW = "com.melsanor.activity.session.normal.edit.enroll.StudentDetailShowActivity";

    /**
     * One learner's details, paged through the loaded learners (data, from position; page is the
     * list page they came from) of the session sessionId (sessionType 9: an enroll, 6: a check-in); the course
     * (group) goes over through CacheHolder; requestCode -1 asks no result.
     */
    public static void goStudentDetailShow(Activity activity, Object group, String sessionId, ArrayList<? extends Parcelable> questions,
                                           int listType, int page, int position, java.util.List<? extends Parcelable> data, int sessionType, int requestCode) {
        int id = app.session.host.CacheHolder.nextId();
        if (group instanceof com.melsanor.model.GroupData) {
            app.session.host.CacheHolder.getInstance().groupDataMap.put(id, (com.melsanor.model.GroupData) group);
        }
        activity.startActivityForResult(intent(activity, STUDENT_DETAIL_SHOW).putExtra("large_data_id", id)
                .putParcelableArrayListExtra("questions", questions == null ? null : new ArrayList<Parcelable>(questions))
                .putExtra("sessionId", sessionId).putExtra("listType", listType).putExtra("sessionType", sessionType)
                .putExtra("page", page).putExtra("position", position)
                .putParcelableArrayListExtra("data", data == null ? null : new ArrayList<Parcelable>(data)), requestCode);
    }

    static final String SHOW_MODE_QUESTIONNAIRE = "com.melsanor.activity.session.mode.show.ShowModeQuestionnaireActivity";
    static final String SHOW_MODE_EXAM = "com.melsanor.activity.session.mode.show.ShowModeExamActivity";
    static final String SHOW_MODE_TALK = "com.melsanor.activity.session.mode.show.ShowModeTalkActivity";

    /**
     * A session template read only, on the show-mode page of its type (questionnaire 1, exam 10,
     * question 2 and talk 3); other types have no such page and open nothing.
     */
    public static void goSessionMouldByType(Activity activity, com.melsanor.model.SessionMouldData templateData) {
        int type = templateData.templateInfo == null ? 0 : templateData.templateInfo.sessionType;
        String screen = type == 1 ? SHOW_MODE_QUESTIONNAIRE : type == 10 ? SHOW_MODE_EXAM
                : type == 2 || type == 3 ? SHOW_MODE_TALK : null;
        if (screen != null) {
            activity.startActivity(intent(activity, screen).putExtra("session", templateData));
        }
    }

    /** The homework editor (HomeworkEditActivity; its extras as app.ojt.IntentModelReader reads them). */
    static final String HOMEWORK_EDIT = "com.melsanor.activity.session.normal.edit.homework.HomeworkEditActivity";

    /**
     * A homework from the template templateId: a new homework of the course groupData, or with
     * readOnly the template itself outside any course (groupData null); answers requestCode.
     */
    public static void goHomeworkTemplate(Activity activity, com.melsanor.model.GroupData groupData, String templateId,
                                          boolean readOnly, int requestCode) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivityForResult(intent(activity, HOMEWORK_EDIT).putExtra("large_data_id", id)
                .putExtra("parent_id", groupIdOf(groupData)).putExtra("element_template_id", templateId)
                .putExtra("element_template_state", true).putExtra("template_read_only", readOnly), requestCode);
    }

    /**
     * Who may see the course groupId (permissionCode now, the choices codes; autoOpen: open it at
     * once; isEnterpriseOwn: an enterprise's own course); the choice comes back under requestCode.
     */
    public static void goVisitGroupPermission(Activity activity, String groupId, int permissionCode, ArrayList<Integer> codes,
                                              boolean autoOpen, boolean isEnterpriseOwn, int requestCode) {
        activity.startActivityForResult(intent(activity, VISIT_GROUP).putExtra("group_id", groupId)
                .putExtra("permission_code", permissionCode).putIntegerArrayListExtra("visit_permission_code_list", codes)
                .putExtra("autoOpen", autoOpen).putExtra("isEnterpriseOwn", isEnterpriseOwn), requestCode);
    }

    /** Who may see the session sessionId of the course groupId, as goVisitGroupPermission for a course. */
    public static void goVisitSessionWithPermission(Activity activity, String groupId, String sessionId, int sessionType,
                                                    int permissionCode, ArrayList<Integer> codes, int requestCode) {
        activity.startActivityForResult(intent(activity, VISIT_SESSION).putExtra("group_id", groupId)
                .putExtra("session_id", sessionId).putExtra("session_type", sessionType)
                .putExtra("permission_code", permissionCode).putIntegerArrayListExtra("visit_permission_code_list", codes), requestCode);
    }

    /**
     * Hands a picked video (a local file path, or the resource obj) of the video session element on: to the page that
     * asked for it (started for a result: its "videoUrl" path or "videoResourceObj" resource), else to the video
     * session editor: when the editor is open below, the screens above it finish and it takes the video as a new
     * intent; else a new editor opens with it.
     */
    public static void finishOrGoVideoSession(Activity activity, com.melsanor.dao.VideoElement element, String groupId, String sessionId, int index,
                                              int state, String videoUrl, Object obj) {
        if (activity.getCallingActivity() != null) {
            Intent result = new Intent();
            if (obj instanceof String) {
                result.putExtra("videoUrl", (String) obj);
            } else if (obj instanceof Serializable) {
                result.putExtra("videoResourceObj", (Serializable) obj);
            }
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        Intent intent = intent(activity, VIDEO_SESSION_CREATE).putExtra("videoElement", element).putExtra("parent_id", groupId)
                .putExtra("element_id", sessionId).putExtra("index", index).putExtra("state", state)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (obj instanceof android.os.Parcelable) {
            intent.putExtra("videoResource", (android.os.Parcelable) obj);
        } else {
            // A picked file comes as its path in obj; videoUrl is its name.
            intent.putExtra("videoUrl", obj instanceof String ? (String) obj : videoUrl);
        }
        activity.startActivity(intent);
    }

    static final String TALK_CONTENT = "com.melsanor.activity.session.normal.edit.talk.TalkContent";

    /**
     * The editor of one topic of the Q&A or discussion session (question null: a new one), with its
     * page title and input hint; selectContent turns on picking the topic's answers. The session goes
     * over through CacheHolder and comes back under the result's large_data_id.
     */
    public static void goTalkContent(Activity activity, com.melsanor.model.SessionData session, Serializable question,
                                     String title, String hint, int requestCode, boolean selectContent) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putSessionData(id, session);
        activity.startActivityForResult(intent(activity, TALK_CONTENT).putExtra("large_data_id", id)
                .putExtra("QuestionData", question).putExtra("TitleContent", title).putExtra("HitContent", hint)
                .putExtra("isSelectContentState", selectContent), requestCode);
    }

    public static void goTalkContent(Activity activity, com.melsanor.model.SessionData session, Serializable question,
                                     String title, String hint, int requestCode) {
        goTalkContent(activity, session, question, title, hint, requestCode, false);
    }

    static final String PHOTO_BROWSE_WITH_DELETE = "com.melsanor.activity.common.photo.browse.PhotoBrowseWithDeleteActivity";

    /** The picked images (resource items) full screen from position, each deletable; the kept ones come back as "resultInfo". */
    public static void goPhotoBrowseWithDelete(Activity activity, int position, ArrayList<? extends Parcelable> resourceItems, int requestCode) {
        activity.startActivityForResult(intent(activity, PHOTO_BROWSE_WITH_DELETE).putExtra("position", position)
                .putParcelableArrayListExtra("resourceItems", resourceItems == null ? null : new ArrayList<Parcelable>(resourceItems)), requestCode);
    }

    /**
     * The exam gradebook of the exam sessionId (Flutter route umu://exam/gradebook) opened from a
     * message; tip: the line above the list saying which submission counts ("" for none).
     */
    public static void goExamGradebook(Activity activity, boolean isTeacher, boolean fromMessage, String sessionId, String tip) {
        app.router3.RouterHelper.openUriWithParams(activity, "umu://exam/gradebook",
                params("isTeacher", isTeacher, "fromMessage", fromMessage, "sessionId", sessionId, "tip", tip));
    }

    /** The comment screen of the homework elementId (one submission homeworkInfo, or null); goNext as in the options form. */
    public static void goHomeworkPlayableComment(Activity activity, boolean goNext, String elementId, Parcelable homeworkInfo) {
        goHomeworkPlayableCommentWithOptions(activity, goNext, null, elementId, homeworkInfo, null, false, 0);
    }

    /** The live element sessionId, outside a known course. */
    public static void goLiveDetail(Activity activity, String sessionId) {
        goLiveShow(activity, null, sessionId, null);
    }

    static final String EVALUATE_QUESTION_CREATE = "com.melsanor.activity.evaluate.question.EvaluateQuestionCreateActivity";
    static final String EVALUATE_QUESTION_SHOW = "com.melsanor.activity.evaluate.question.EvaluateQuestionShowActivity";

    /** The evaluation-standard edit page over the standard evaluate (extra "evaluate_block_a"). */
    public static void goEvaluateQuestionCreate(Activity activity,
                                                com.melsanor.activity.evaluate.question.bean.IntentEvaluateA evaluate) {
        activity.startActivity(intent(activity, EVALUATE_QUESTION_CREATE).putExtra("evaluate_block_a", evaluate));
    }

    /** A new evaluation standard, written from the template list (no standard given). */
    public static void goEvaluateQuestionCreateFromTemplate(Activity activity) {
        activity.startActivity(intent(activity, EVALUATE_QUESTION_CREATE));
    }

    /** The evaluation-standard show page over evaluate (extra "evaluate_block_a"). */
    public static void goEvaluateQuestionShow(Activity activity,
                                              com.melsanor.activity.evaluate.question.bean.IntentEvaluateA evaluate,
                                              String allowTeacherScore) {
        activity.startActivity(intent(activity, EVALUATE_QUESTION_SHOW).putExtra("evaluate_block_a", evaluate)
                .putExtra("allow_teacher_score_when_multi_eval", allowTeacherScore));
    }

    /**
     * A template of the template list on the show page: its questions and title, its id (kept as
     * the template used when it is a system template), unused while no evaluation was submitted on it.
     */
    public static void goEvaluateQuestionFromTemplate(Activity activity, com.melsanor.model.template.TemplateData template) {
        com.melsanor.activity.evaluate.question.bean.IntentEvaluateA evaluate =
                new com.melsanor.activity.evaluate.question.bean.IntentEvaluateA();
        evaluate.id = template.id;
        evaluate.title = template.title;
        evaluate.list = template.toQuestionArr();
        evaluate.isUmuTemplate = template.isSystemMould();
        evaluate.hasNotUsed = !template.hasEvalSubmit();
        evaluate.isFromTemplate = true;
        goEvaluateQuestionShow(activity, evaluate, null);
    }

    /** Picks the slides' photos, starting from paths (deletable: added ones may be removed); answers requestCode. */
    public static void goAudioPhotoCreate(Activity activity, com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle,
                                          boolean deletable, ArrayList<String> paths, int requestCode) {
        bundle.selectImgUrls = paths;
        activity.startActivityForResult(intent(activity, AUDIO_PHOTO_CREATE).putExtra("bundle", bundle)
                .putExtra("deletableWhenAdd", deletable), requestCode);
    }

    /** The micro-course's background music page, after its recording. */
    public static void goBgm(Activity activity, com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle) {
        activity.startActivity(intent(activity, "com.melsanor.flutter.activity.TinyBgmActivity").putExtra("bundle", bundle));
    }

    /**
     * The photos of a question's options, opened at info's: each option that has a photo is a page
     * (its first picture, its text under it); the options come back (extra "resultInfo") to requestCode.
     */
    public static void goQuestionOptionPhotoBrowse(Activity activity, java.util.List answers,
                                                   com.melsanor.model.AnswerInfo info, int requestCode) {
        ArrayList<com.melsanor.model.AnswerInfo> withPhoto = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        if (answers != null) {
            for (Object o : answers) {
                com.melsanor.model.AnswerInfo answer = (com.melsanor.model.AnswerInfo) o;
                if (answer != null && answer.isHavePhoto()) {
                    withPhoto.add(answer);
                    urls.add(answer.extend.picUrl.get(0));
                }
            }
        }
        activity.startActivityForResult(intent(activity, QUESTION_OPTION_PHOTO_BROWSE).putExtra("imgUrls", urls)
                .putExtra("position", Math.max(0, withPhoto.indexOf(info))).putExtra("isAnswer", true)
                .putExtra("answerInfo", withPhoto), requestCode);
    }

    static final String UPLOAD_PHOTOS = "com.melsanor.activity.session.normal.show.photo.upload.UploadPhotosActivity";
    static final String PHOTO_COMMENT_DETAILS = "com.melsanor.activity.session.normal.show.photo.comment.PhotoCommentDetailsActivity";
    static final String PHOTO_BROWSE_WITH_DETAILS = "com.melsanor.activity.session.normal.show.photo.browse.PhotoBrowseWithDetailsActivity";
    static final String PHOTO_SESSION_PHOTO_BROWSE = "com.melsanor.activity.common.photo.browse.PhotoSessionPhotoBrowseActivity";
    static final String QUESTION_PREVIEW = "com.melsanor.activity.expand.preview.QuestionPreviewActivity";
    static final String TINY_EXPLAIN = "com.melsanor.activity.session.tiny.show.expand.TinyExplainActivity";
    static final String TINY_EXPLAIN_SELECT = "com.melsanor.activity.session.normal.show.photo.explain.TinyExplainSelectActivity";
    static final String TINY_SATISFY_LIST = "com.melsanor.activity.session.tiny.show.expand.TinySatisfyListActivity";
    static final String COMMENT_MANAGE = "com.melsanor.flutter.activity.CommentManageActivity";

    private static ArrayList<Parcelable> parcelables(java.util.List<?> list) {
        if (list == null) {
            return null;
        }
        ArrayList<Parcelable> result = new ArrayList<>();
        for (Object item : list) {
            result.add((Parcelable) item);
        }
        return result;
    }

    /** The photo wall elementId's upload page with the photos (cart beans) to upload or, already uploaded, to edit. */
    public static void goUploadPhotos(Activity activity, String elementId, java.util.List<? extends Parcelable> photos) {
        activity.startActivity(intent(activity, UPLOAD_PHOTOS).putExtra("element_id", elementId)
                .putParcelableArrayListExtra("element_photo_list_upload", parcelables(photos)));
    }

    /** Edits the title and description of uploaded photos of the photo wall elementId (the upload page). */
    public static void openPhotoEdit(Activity activity, String elementId, java.util.List<? extends Parcelable> photos) {
        goUploadPhotos(activity, elementId, photos);
    }

    /**
     * The comments of one photo photoId (its cart bean photoCart) of the photo wall session of the
     * course; startComment opens the comment input at once.
     */
    public static void goPhotoCommentDetails(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session,
                                             Object photoCart, String photoId, boolean startComment) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        app.session.host.CacheHolder.getInstance().putSessionData(id, session);
        app.session.host.CacheHolder.getInstance().putObject(id, photoCart);
        activity.startActivity(intent(activity, PHOTO_COMMENT_DETAILS).putExtra("large_data_id", id)
                .putExtra("photo_id", photoId).putExtra("start_comment", startComment));
    }

    /**
     * The photos (cart beans) of the photo wall elementId full screen with their details, from
     * position; currentPage is the wall's next page, where the details page goes on loading.
     */
    public static void goPhotoBrowseWithDetails(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session,
                                                String elementId, java.util.List<?> photos, int position, int currentPage) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        app.session.host.CacheHolder.getInstance().putSessionData(id, session);
        app.session.host.CacheHolder.getInstance().putObject(id, photos == null ? null : new ArrayList<Object>(photos));
        activity.startActivity(intent(activity, PHOTO_BROWSE_WITH_DETAILS).putExtra("large_data_id", id)
                .putExtra("element_id", elementId).putExtra("position", position).putExtra("current_page", currentPage));
    }

    /** The photos (PhotoResult) of a photo session full screen, from position. */
    public static void goPhotoSessionBrowse(Activity activity, java.util.List<?> photoResults, int position) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putObject(id, photoResults == null ? null : new ArrayList<Object>(photoResults));
        activity.startActivity(intent(activity, PHOTO_SESSION_PHOTO_BROWSE).putExtra("large_data_id", id).putExtra("position", position));
    }

    /** One question of the session sessionId (of type sessionType; sessionInUse: it has answers) as an image to share. */
    public static void goQuestionPreview(Activity activity, int sessionType, String sessionId, boolean sessionInUse, Serializable question) {
        activity.startActivity(intent(activity, QUESTION_PREVIEW).putExtra("sessionType", sessionType)
                .putExtra("session_id", sessionId).putExtra("sessionInUse", sessionInUse).putExtra("QuestionData", question));
    }

    /**
     * One absent learner's details, paged through the loaded ones (people, from position; page is
     * the list page they came from) of the check-in session sessionId.
     */
    public static void goUnAttendanceStudentDetail(Activity activity, String sessionId, int page, int position, java.util.List<?> people) {
        goStudentDetailShow(activity, null, sessionId, null, -1, page, position, parcelables(people), 6, -1);
    }

    /** An input dialog without a length limit; onConfirm gets the text when the positive button is tapped. */
    public static void showInputDialogSimple(Activity activity, String title, CharSequence message, String positiveText,
                                             String negativeText, String hint, String text, app.callback3.Transformer2 onConfirm) {
        showInputDialog(activity, title, message, positiveText, negativeText, hint, text, Integer.MAX_VALUE, value -> {
            if (onConfirm != null) {
                onConfirm.callback(value);
            }
            return true;
        }, null);
    }

    /** The micro-lectures made for the session (the explain list) of the course. */
    public static void goTinyExplain(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        app.session.host.CacheHolder.getInstance().putSessionData(id, session);
        activity.startActivity(intent(activity, TINY_EXPLAIN).putExtra("large_data_id", id));
    }

    /** Picks photos (cart beans) of the photo wall session to explain in a micro-lecture. */
    public static void goTinyExplainSelect(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session,
                                           java.util.List<?> photos) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        app.session.host.CacheHolder.getInstance().putSessionData(id, session);
        app.session.host.CacheHolder.getInstance().putObject(id, photos == null ? null : new ArrayList<Object>(photos));
        activity.startActivity(intent(activity, TINY_EXPLAIN_SELECT).putExtra("large_data_id", id));
    }

    /** A new micro-lecture of the course groupId explaining the photos (their image URLs), as saveTinyReplyElement. */
    public static void goTinyExplainCreate(Activity activity, String groupId, String title, String desc, java.util.List<String> imagePaths,
                                           String studentIds, String commentIds, String photoIds, String sessionId) {
        saveTinyReplyElement(activity, groupId, title, desc, imagePaths, studentIds, commentIds, photoIds, sessionId);
    }

    /**
     * Who rated the micro-course id (count ratings so far, scope its weike status) of the course;
     * showSessionName and isGroup as the list reads them.
     */
    public static void goTinySatisfyList(Activity activity, boolean showSessionName, com.melsanor.model.GroupData groupData, String id,
                                         boolean isGroup, int count, int scope) {
        int key = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(key, groupData);
        activity.startActivity(intent(activity, TINY_SATISFY_LIST).putExtra("large_data_id", key)
                .putExtra("showSessionName", showSessionName).putExtra("isGroup", isGroup).putExtra("id", id)
                .putExtra("count", count).putExtra("scope", scope));
    }

    /** The comments of the element elementId (one question questionId, or all) to manage; isNote: learning notes. */
    public static void goCommentManage(Activity activity, String groupId, String elementId, String questionId, int sortType,
                                       String keyword, String sessionTitle, boolean isNote) {
        activity.startActivity(intent(activity, COMMENT_MANAGE).putExtra("group_id", groupId).putExtra("element_id", elementId)
                .putExtra("question_id", questionId).putExtra("sortType", sortType).putExtra("keyword", keyword)
                .putExtra("sessionTitle", sessionTitle).putExtra("isNote", isNote));
    }

    /** A web page; canGoBack, canShare and fixTitle (the page's own title does not replace the bar's) as the web screen reads them. */
    public static void openWebUrlOptions(Activity activity, String url, boolean canGoBack, boolean canShare, boolean fixTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(intent(activity, WEB).putExtra("web_url", url)
                .putExtra("canGoBack", canGoBack).putExtra("canShare", canShare).putExtra("fixTitle", fixTitle));
    }

    /** The video session of the course in its editor with a new video: a local file (String) or a video resource. */
    public static void reuploadVideo(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session, Object video) {
        com.melsanor.model.SessionInfo info = session == null ? null : session.sessionInfo;
        Intent intent = intent(activity, VIDEO_SESSION_CREATE).putExtra("parent_id", groupIdOf(groupData))
                .putExtra("element_id", info == null ? null : info.sessionId)
                .putExtra("title", info == null ? null : info.sessionTitle).putExtra("state", 2);
        if (video instanceof Parcelable) {
            intent.putExtra("re_upload_video_res", (Parcelable) video);
        } else if (video instanceof String) {
            intent.putExtra("re_upload_video_path", (String) video);
        }
        activity.startActivity(intent);
    }

    static final String TALK_AUDIT = "com.melsanor.activity.session.normal.show.audit.TalkAuditActivity";
    static final String PHOTO_AUDIT = "com.melsanor.activity.session.normal.show.audit.PhotoAuditActivity";

    private static void goAudit(Activity activity, String screen, com.melsanor.model.GroupData groupData,
                                com.melsanor.model.SessionData session) {
        activity.startActivity(intent(activity, screen)
                .putExtra("intent_group_data_id", app.intent.LargeDataStorage.INSTANCE.add(groupData))
                .putExtra("intent_session_data_id", app.intent.LargeDataStorage.INSTANCE.add(session)));
    }

    /** The review area of the question or discussion session: the comments waiting for and past review. */
    public static void goReviewArea(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        goAudit(activity, TALK_AUDIT, groupData, session);
    }

    /** The review area of the photo wall session: the photos waiting for and past review. */
    public static void openReviewPage(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        goAudit(activity, PHOTO_AUDIT, groupData, session);
    }

    static final String COURSE_LEADERBOARD_PREVIEW = "com.melsanor.activity.expand.preview.CourseLeaderboardPreviewActivity";

    /** The share preview of a leaderboard board (boardType) with its top students; the course through CacheHolder. */
    public static void goCourseLeaderboardPreview(Context context, int boardType, com.melsanor.model.GroupData groupData,
                                                  ArrayList<? extends Parcelable> integral) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        context.startActivity(intent(context, COURSE_LEADERBOARD_PREVIEW).putExtra("large_data_id", id)
                .putExtra("boardType", boardType).putParcelableArrayListExtra("integral", integral));
    }

    static final String SELECT_DOCUMENT = "com.melsanor.activity.session.tiny.edit.document.SessionCreateSelectDocumentActivity";

    /**
     * Chooses a document (from the list or the device) for a document session of the course
     * groupData; with no course the choice comes back as "document" under requestCode.
     */
    public static void showDocumentList(Activity activity, com.melsanor.model.GroupData groupData, int requestCode) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivityForResult(intent(activity, SELECT_DOCUMENT).putExtra("large_data_id", id), requestCode);
    }

    /** Creates the document session session (its document chosen) in the course groupData. */
    public static void goDocumentCreate(Activity activity, com.melsanor.model.GroupData groupData,
                                        com.melsanor.model.SessionData session, int requestCode) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        app.session.host.CacheHolder.getInstance().putSessionData(id, session);
        activity.startActivityForResult(intent(activity, EDIT_DOCUMENT).putExtra("large_data_id", id), requestCode);
    }

    /**
     * The app's camera for a photo (a still when takePhoto; orientation as openRecordCamera's), which
     * asks for the camera permission itself; the photo's path comes back under requestCode as
     * SYSTEM_CAMERA_IMAGE.
     */
    public static void requestCameraPermissionAndOpen(Activity activity, int orientation, boolean takePhoto, int requestCode) {
        String screen = RECORD + (orientation == 1 ? "Horizontal" : orientation == 2 ? "Vertical" : "Auto") + "Activity";
        activity.startActivityForResult(intent(activity, screen).putExtra("orientation", orientation).putExtra("shot", takePhoto), requestCode);
    }

    static final String ENROLL_CONTACT_INFO = "com.melsanor.activity.session.normal.edit.enroll.EnrollContactInfoActivity";
    static final String ENROLL_SINGLE_CONTACT = "com.melsanor.activity.session.normal.edit.enroll.EnrollSingleContactInfoActivity";
    static final String ENROLL_PRICE = "com.melsanor.activity.course.enroll.CostSetActivity";

    /**
     * Chooses the contact fields (contacts: the selected ones) and questions of the enrolment
     * enrollId of the course groupId; they come back under requestCode as "contact" and "question".
     */
    public static void goEnrollContactInfo(Activity activity, String groupId, java.util.List<com.melsanor.model.ContactInfo> contacts,
                                           java.util.List<?> questions, String enrollId, int requestCode) {
        Intent intent = intent(activity, ENROLL_CONTACT_INFO).putExtra("group_id", groupId).putExtra("enrollId", enrollId)
                .putParcelableArrayListExtra("contact", contacts == null ? null : new ArrayList<>(contacts));
        if (questions != null) {
            intent.putExtra("question", new ArrayList<>(questions));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Edits one contact field of an enrolment; it comes back as "resultContact" under requestCode. */
    public static void goEnrollSingleContact(Activity activity, String groupId, com.melsanor.model.ContactInfo contact, int requestCode) {
        activity.startActivityForResult(intent(activity, ENROLL_SINGLE_CONTACT).putExtra("group_id", groupId)
                .putExtra("intentContact", (Parcelable) contact), requestCode);
    }

    /** Sets the fee of the enrolment enroll; the changed enrolment comes back as "IntentEnroll". */
    public static void goEnrollPrice(Activity activity, com.melsanor.model.Enroll enroll, int requestCode) {
        activity.startActivityForResult(intent(activity, ENROLL_PRICE).putExtra("IntentEnroll", enroll), requestCode);
    }

    /** Records a video on the app's record screen; its file path comes back as the result's data under requestCode. */
    public static void goRecordVideo(Activity activity, int requestCode) {
        new com.melsanor.support.camera.record.BaseRecordActivity.RecordLauncher(activity, 0).setRequestCode(requestCode).start();
    }

    /** Searches the user's uploaded videos; the chosen one comes back as "resultData" under requestCode. */
    public static void openVideoSearch(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, "com.melsanor.activity.search.VideoSearchActivity"), requestCode);
    }

    static final String USER_LIST = "com.melsanor.activity.session.normal.show.UserListActivity";

    /** The users of a micro-session's count: type 1 liked, 2 listened, 3 listening (count: the shown number). */
    public static void goTinyListener(Activity activity, int type, int count, String sessionId, String questionId) {
        activity.startActivity(intent(activity, USER_LIST).putExtra("type", type).putExtra("count", count)
                .putExtra("session_id", sessionId).putExtra("question_id", questionId));
    }

    /** The users who liked the photo photoId of the photo wall sessionId. */
    public static void goPhotoLikeList(Activity activity, String sessionId, String photoId) {
        activity.startActivity(intent(activity, USER_LIST).putExtra("session_id", sessionId).putExtra("photo_id", photoId));
    }

    /** The share card of a submission's AI report (its homework session homeworkSessionId). */
    public static void goAiReportShare(Activity activity, String homeworkSessionId) {
        activity.startActivity(intent(activity, "com.melsanor.activity.session.normal.show.homework.student.submit.AIReportShareActivity")
                .putExtra("homework_session_id", homeworkSessionId));
    }

    /**
     * The comment screen of the submission elementId, opened with no data of it yet (homeworkInfo may be
     * null: the page loads it); goNext opens the result after a comment; isPreviewPage: only a preview.
     */
    public static void goHomeworkPlayableCommentNoRequest(Activity activity, boolean goNext, String elementId,
                                                          boolean isPreviewPage, Parcelable homeworkInfo) {
        activity.startActivity(intent(activity, HOMEWORK_COMMENT).putExtra("goNext", goNext).putExtra("element_id", elementId)
                .putExtra("isPreviewPage", isPreviewPage).putExtra("homeworkInfo", homeworkInfo));
    }

    /** The comment's result page (HomeworkCommentResultActivity) after a submission homeworkInfo was commented with the homework's setup. */
    public static void goHomeworkCommentResult(Activity activity, Parcelable homeworkInfo, Parcelable setup, boolean isPreviewPage) {
        activity.startActivity(intent(activity, "com.melsanor.activity.session.normal.show.homework.HomeworkCommentResultActivity")
                .putExtra("homeworkInfo", homeworkInfo).putExtra("setup", setup).putExtra("isPreviewPage", isPreviewPage));
    }

    /** Browses the photos at urls from position, through launcher: the page comes back as the result's "position". */
    public static void launchPhotoBrowse(androidx.activity.result.ActivityResultLauncher<Intent> launcher, Context context,
                                         java.util.List<String> urls, int position) {
        launcher.launch(intent(context, PHOTO_BROWSE)
                .putExtra("imgUrls", urls == null ? new ArrayList<String>() : new ArrayList<>(urls))
                .putExtra("position", Math.max(position, 0)));
    }
}
