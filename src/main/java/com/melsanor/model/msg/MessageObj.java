/*
 * Represents one notification from a message list and turns it into the titles, card text, hints,
 * buttons and navigation that the list shows. jsonToObj parses the msg_info object into msgInfo,
 * choosing the parse class from the numeric type code, and keeps the raw JSON for the lazily
 * parsed getParsedInfo path. Nearly every interface method first asks isNewSingleType; for those
 * codes it hands the call to the object MessageFactory builds around this instance, and for other
 * codes it runs a switch on the same code that reads msgInfo and fold_num. The type field must be
 * set before jsonToObj runs, and the display and click methods expect msgInfo to be filled, since
 * several branches use it directly. Equality and hashing rest on id alone.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.Function;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.i18n.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.Teacher;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.NormalAudio;
import com.melsanor.model.UserAchievement;
import com.melsanor.model.UserMedal;
import com.melsanor.model.exam.ExamBaseInfo;
import com.melsanor.model.exam.ExamBaseInfoApiService;
import com.melsanor.model.msg.learningtasknotify.departmentmanager.DeptGroupNotifyMessageInfo;
import com.melsanor.model.msg.learningtasknotify.departmentmanager.DeptProgramNotifyMessageInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.FileUtil;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.dialog3.DialogHelper;

import app.callbacks.DownloadCallbacks;

import app.download.DownloadSegment;

import app.callback3.ObjectCallback;
import app.callback3.VoidCallback;

import app.source.AuthGatewayFactory;

import app.ui.helper.CooperationPermission;

import app.common.SupportContact;
import app.common.TimeFormat;

import app.util.screen.DensityUtils;

import imageload.ImageUrlRules;

import text.SubmittedTextHelper;

import util.AiSubtitleCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageObj extends UserAchievement implements Serializable, NormalAudio, IMessage, IMessageReply, IMessageVote {
    /**
     * Holds a single key, user_medal, which matches the inherited user_medal field that
     * getNameStringBuilder reads to draw the sender's medal.
     */
    public static final String[] CORRECT_PARAMS = new String[]{
            "user_medal"
    };

    /**
     * Numeric message code kept as text. Every dispatch parses it with NumberUtil.parseInt, but
     * isExpandTextContent compares it as an exact string.
     */
    public String type;
    public String name;
    public String id;
    /**
     * Number of messages folded into this entry. isFold treats any value above 1 as folded, and
     * several titles use it as the plural quantity.
     */
    public String fold_num;

    /**
     * Read flag. Only the text "1" counts as read, and that is also the value setRead writes.
     */
    public String is_read;
    public String msg_time;
    /**
     * The msg_info object exactly as jsonToObj found it, kept so that getParsedInfo can later map
     * it onto a class the caller chooses.
     */
    public JSONObject msgInfoRaw;
    /**
     * Cache for getParsedInfo. It holds whatever class the first successful call asked for, and
     * later calls return it unchanged.
     */
    public Object parsedMsgInfo;
    /**
     * Typed msg_info built by jsonToObj with the class that getParseClass picks. All the
     * switch-based display and click paths read this field.
     */
    public @Deprecated MessageInfo msgInfo;
    public String avatar;
    /**
     * Local audio file set through setFilePath. getVoiceUrl prefers it over the attach URL for as
     * long as the file still exists.
     */
    private String filePath;

    /**
     * Builds an endorsement title. For a group endorsement, the name is followed by a plural whose
     * quantity is fold_num, so "3" selects the plural form for three and fills in what and 3. A
     * single endorsement shows an anonymous form without the name when isEmptyName holds, and
     * otherwise shows the name and the endorsed-your text. The noun first goes through
     * sessionAutoCase so that it reads in lower case inside the sentence.
     */
    private void appendEndorseTitle(Context context, NullSafeSpannableBuilder spannable, SpannableString nameSpannable, String what, boolean isGroupEndorse) {
        what = sessionAutoCase(what);
         if (isGroupEndorse) {
            spannable.append(nameSpannable);
            int count = NumberUtil.parseInt(fold_num);
            // The array is spread as the format arguments, so the plural text receives the noun
            // first and the count second.
            Object[] params = {what, count};
            spannable.append(context.getResources().getQuantityString(R.plurals.endorsed_someone, count, params));
        } else {
            if (isEmptyName()) {
                // The quantity and the count argument are both fixed at 1 here, so fold_num has no
                // effect on the anonymous text.
                spannable.append(context.getResources().getQuantityString(R.plurals.endorsed_your_anonymous, 1,what, 1));
            } else {
                spannable.append(nameSpannable);
                spannable.append(context.getString(R.string.endorsed_your, what));
            }
        }
    }

    /**
     * num is both the plural selector and the number formatted into the text, so 0 and 1 can pick
     * different forms depending on the locale's plural rules.
     */
    private void appendEnrollNum(Context context, int num, NullSafeSpannableBuilder stringBuilder) {
        stringBuilder.append(context.getResources().getQuantityString(R.plurals.enroll_num, num, num));
    }

    /**
     * Passes no submitted-title text, so when a sender name is shown the full overload falls back
     * to the noun itself and the given element type.
     */
    private void appendSessionSubmitTitle(Context context, NullSafeSpannableBuilder spannable, SpannableString nameSpannable, String title, ElementType type) {
        appendSessionSubmitTitle(context, spannable, nameSpannable, title, null, type);
    }

    /**
     * Saves the file at path to saveFileName and reports progress in the activity's progress
     * dialog when the activity is a BaseActivity; other activities get only the toasts. An empty
     * path does nothing. Completion is read only from fileUpdate, when the finished byte count
     * reaches the total. At that point it hides the dialog, shows the saved toast and asks
     * MiscUtil.scanFile to register the file.
     */
    private void download(final Activity activity, String path, final String saveFileName) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // An existing target file is reported as saved right away, and nothing is downloaded.
        if (new File(saveFileName).exists()) {
            ToastUtil.showText(activity.getString(R.string.video_save));
            return;
        }

        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showProgressDialog();
            // The dialog starts at 0 percent before any progress arrives.
            baseActivity.getProgressDialog().setContent(activity.getString(R.string.saving, 0));
        }

        // onDownloadSuccess and injectVisitor do no work here; all success handling sits in
        // fileUpdate.
        AuthGatewayFactory.create().downloadFile(path, saveFileName, new DownloadCallbacks.DownloadObserver() {
            @Override
            public void fileUpdate(String url, long finish, long sumLong) {

                // A total of 0 also takes this branch, since 0 >= 0, so the percentage below never
                // divides by a zero total.
                if (finish >= sumLong) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideProgressDialog();
                    }
                    ToastUtil.showText(XApplication.getInstance().getString(R.string.video_save));
                    MiscUtil.scanFile(activity, saveFileName);
                } else {
                    // The percentage is finish over total, scaled to 100 and truncated; for
                    // example, 512 of 2048 bytes gives 25.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).getProgressDialog().setContent(XApplication.getInstance().getString(R.string.saving, (int) (finish * 1f / sumLong * 100)));
                    }
                }
            }

            @Override
            public void onDownFail(Object visitor) {
                // A failure may come on the download thread. The part written is removed, so the
                // next try does not count it as already saved.
                OS.runOnUiThread(() -> {
                    new File(saveFileName).delete();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideProgressDialog();
                    }
                    ToastUtil.showText(XApplication.getInstance().getString(R.string.ushow_save_fail));
                });
            }

            @Override
            public void onDownloadSuccess(Object visitor) {
            }

            @Override
            public DownloadCallbacks.DownloadVisitor injectVisitor() {
                // No visitor is supplied to the download.
                return null;
            }
        });
    }

    /**
     * Returns the lower-cased noun for what was commented on. Tiny session types give note, type 4
     * gives photo, and anything else gives comment. Type 204 reads replySessionType, while every
     * other code reads sessionType. With no msgInfo it returns an empty string, which
     * sessionAutoCase passes through unchanged.
     */
    @NonNull
    private String getCommentTypeString(Context context) {
        String string;
        if (msgInfo == null) {
            string = "";
        } else {
            int type;
            int intType = NumberUtil.parseInt(this.type);
            if ((intType == 204)) {
                type = NumberUtil.parseInt(msgInfo.replySessionType);
            } else {
                type = NumberUtil.parseInt(msgInfo.sessionType);
            }

            if (ConstantDisplayUtil.isTinyType(type)) {
                string = context.getString(R.string.message_endorse_note);
            } else if (type == 4) {
                string = context.getString(R.string.photo);
            } else {
                string = context.getString(R.string.message_endorse_comment);
            }
        }
        return sessionAutoCase(string);
    }

    /**
     * Maps the type code onto the class that msg_info is parsed into. 10000 to 10004 use
     * UniversalMessageInfo, 416 to 419 and 420 to 423 use the two department notification classes,
     * and every other code uses NormalMessageInfo. The ranges do not overlap, so the order of the
     * checks does not change the result.
     */
    private Class<? extends MessageInfo> getParseClass() {
        Class<? extends MessageInfo> messageInfoClass;
        if (isUniversalMessage()) {
            //通用类型消息统一类
            messageInfoClass = UniversalMessageInfo.class;

        } else if (isLearningTaskGroupDeptNotifyMsg()) {
            //组内管理员
            messageInfoClass = DeptGroupNotifyMessageInfo.class;

        } else if (isLearningTaskProgramDeptNotifyMsg()) {
            //项目管理员
            messageInfoClass = DeptProgramNotifyMessageInfo.class;

        } else {
            //默认解析类
            messageInfoClass = NormalMessageInfo.class;
        }
        return messageInfoClass;
    }

    /**
     * Opens the exam gradebook for a session, with a tip that depends on the exam's result
     * setting. With no session id it opens at once with an empty tip and makes no request.
     * Otherwise it shows the progress bar, loads the exam base info, and on success picks the tip
     * from examResultSetting: "0" gives the last-commit tip, "1" gives the highest-score tip, and
     * any other or missing value gives none. A failed request still opens the gradebook, with no
     * tip.
     */
    private void goExamGradeBookActivity(@NonNull final Activity activity, @Nullable final String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            NavigationUtil.goExamGradebook(activity, true, true, sessionId, "");
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressBar();
        }
        // The service is built for HostUtil.HOST_API, and the request goes through
        // RxSchedulers.applySchedulersCompat before it is subscribed.
        ExamBaseInfoApiService service = RetrofitClient.getInstance(HostUtil.HOST_API).getService(ExamBaseInfoApiService.class);
        RxSchedulers.applySchedulersCompat(service.getBaseInfo(sessionId))
                .subscribe(new NoOpConsumer<ExamBaseInfo>() {
                    @Override
                    public void accept(ExamBaseInfo info) {
                        UMULog.d("loadExamSetup", "success : " + info);
                        // The bar is hidden before navigating, on the success path and on the
                        // failure path alike.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgressBar();
                        }
                        if (info != null && info.setup != null && !TextUtils.isEmpty(info.setup.examResultSetting)) {
                            switch (info.setup.examResultSetting) {
                                case "0":
                                    NavigationUtil.goExamGradebook(activity, true, true, sessionId,
                                            XApplication.getInstance().getString(R.string.exam_result_list_tip,
                                                    XApplication.getInstance().getString(R.string.exam_submit_as_last_commit)));
                                    break;
                                case "1":
                                    NavigationUtil.goExamGradebook(activity, true, true, sessionId,
                                            XApplication.getInstance().getString(R.string.exam_result_list_tip,
                                                    XApplication.getInstance().getString(R.string.exam_submit_as_highest_score)));
                                    break;
                                default:
                                    NavigationUtil.goExamGradebook(activity, true, true, sessionId, "");
                                    break;
                            }
                        } else {
                            NavigationUtil.goExamGradebook(activity, true, true, sessionId, "");
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfo) {
                        UMULog.e("loadExamSetup", "failed : " + errorInfo.toString());
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgressBar();
                        }
                        NavigationUtil.goExamGradebook(activity, true, true, sessionId, "");
                        // After its own handling it still returns the base FailureConsumer result,
                        // which leaves the default error treatment in place.
                        return super.onInterceptHandleException(errorInfo);
                    }
                });
    }

    /**
     * Opens group detail for the group id in groupData. A null groupData, a null groupInfo or an
     * empty id does nothing.
     */
    private void goShowGroup(Activity activity, GroupData groupData) {
        String groupId = groupData != null && groupData.groupInfo != null ? groupData.groupInfo.groupId : null;
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        NavigationUtil.goGroupDetail(activity, groupId);
    }

    /**
     * Because && binds tighter than ||, this is true when msgInfo exists with isAnonymous "1", or
     * when name is empty whatever msgInfo holds. For example, a null msgInfo and an empty name
     * give true.
     */
    private boolean isEmptyName() {
        return msgInfo != null && "1".equals(msgInfo.isAnonymous) || TextUtils.isEmpty(name);
    }

    /**
     * Both bounds are inclusive, so codes 416, 417, 418 and 419 match.
     */
    private boolean isLearningTaskGroupDeptNotifyMsg() {
        int intType = NumberUtil.parseInt(type);
        return intType >= 416 //组内管理员
                && intType <= 419;
    }

    /**
     * Inclusive on both ends, so 420 to 423 match.
     */
    private boolean isLearningTaskProgramDeptNotifyMsg() {
        int intType = NumberUtil.parseInt(type);
        return intType >= 420      //项目管理员
                && intType <= 423;
    }

    /**
     * Static entry point that runs the private download on the given message. The permission
     * callback in onLeftButtonClick calls it with this message.
     */
    public static void downloadForMessage(MessageObj messageObj, Activity activity, String path, final String saveFileName) {
        messageObj.download(activity, path, saveFileName);
    }

    /**
     * Keeps the Q_A label in upper case, matched without regard to case, and lowers every other
     * noun so that it fits mid-sentence; "Survey" becomes "survey". Null and empty input come back
     * unchanged.
     */
    private String sessionAutoCase(String what) {
        if (TextUtils.isEmpty(what)) {
            return what;
        } else {
            String qa = XApplication.getInstance().getString(R.string.Q_A);
            if (qa.equalsIgnoreCase(what)) {
                return StringUtil.toUpperCase(what);
            } else {
                return StringUtil.toLowerCase(what);
            }
        }
    }

    /**
     * Writes the study-task card line; nothing is written when msgInfo is null. In multi-group
     * mode it writes only the group count. Otherwise it writes the session count, two spaces, then
     * the participant count, and it skips the session part when courseType is 4. For example,
     * courseType "1", sessionCount "5" and participateNum "12" give the five-sessions plural, two
     * spaces, then the twelve-participants plural. Numbers are formatted with LanguageUtil's
     * Chinese-language flag.
     */
    private void setStudyTaskGroupCardContent(Context context, NullSafeSpannableBuilder stringBuilder, boolean isMultiGroupContent) {
        if (msgInfo == null) {
            return;
        }

        if (isMultiGroupContent) {
            int groupNum = NumberUtil.parseInt(msgInfo.groupNum);
            stringBuilder.append(context.getResources().getQuantityString(R.plurals.group_count, groupNum, NumberUtil.formatNumber(groupNum, LanguageUtil.isLanguageChina())));
            return;
        }

        if (4 != NumberUtil.parseInt(msgInfo.courseType)) {
            int sessionNum = NumberUtil.parseInt(msgInfo.sessionCount);
            stringBuilder.append(context.getResources().getQuantityString(R.plurals.session_count,
                    sessionNum, NumberUtil.formatNumber(sessionNum, LanguageUtil.isLanguageChina())));
            stringBuilder.append("  ");
        }

        int participateNum = NumberUtil.parseInt(msgInfo.participateNum);
        stringBuilder.append(context.getResources().getQuantityString(R.plurals.participate_count,
                participateNum, NumberUtil.formatNumber(participateNum, LanguageUtil.isLanguageChina())));
    }

    /**
     * Appends the bold replied-to name, then that user's medal from replyUserMedal, then a
     * separator. The separator is ": " when a non-empty medal was added and " : " otherwise.
     */
    public void addReplyName(Context context, NullSafeSpannableBuilder spannable) {
        SpannableString nameString = getRepliedNameSpannableString();
        spannable.append(nameString);
        SpannableString medalSpannable = msgInfo != null ? UserMedal.getSpannableString(context, msgInfo.replyUserMedal, true) : null;
        spannable.append(medalSpannable);
        spannable.append(medalSpannable != null && medalSpannable.length() > 0 ? ": " : " : ");
    }

    /**
     * New-style codes ask their factory object. Codes 306 to 308 are never clickable. Code 999 is
     * clickable only when cardUrl is set and msgInfo is a NormalMessageInfo with a non-empty url.
     * Every other code is clickable.
     */
    @Override
    public boolean cardClickable() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).cardClickable();
        }

        switch (NumberUtil.parseInt(type)) {
            case 306:
            case 307:
            case 308:
                return false;

            case 999:
                if (!TextUtils.isEmpty(msgInfo.cardUrl) && msgInfo instanceof NormalMessageInfo && !TextUtils.isEmpty(((NormalMessageInfo) msgInfo).url)) {
                    return true;
                } else {
                    return false;
                }
            default:
                return true;
        }
    }

    /**
     * Two messages are equal when they have the same class and the same id, whatever their other
     * fields hold. Two null ids also compare equal through Objects.equals. hashCode hashes the
     * same id, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageObj that = (MessageObj) o;
        return Objects.equals(id, that.id);
    }

    /**
     * Code 822 shows no avatar and gets an empty string. Other codes get the avatar URL passed
     * through ImageUrlRules.appendWidthOrDp.
     */
    public String getAvatar() {
        if (NumberUtil.parseInt(type) == 822) {
            return "";
        }
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    /**
     * New-style codes ask their factory object. For old codes, a folded message gets the submit
     * icon when its code is in the listed set, and 0 otherwise. The local type shadows the field
     * from here on.
     */
    @Override
    public int getAvatarImageResource() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getAvatarImageResource();
        }

        int type = NumberUtil.parseInt(this.type);
        // An unfolded message returns 0 before its code is looked at, so only a fold count above 1
        // can show the submit icon.
        if (!this.isFold()) {
            return 0;
        }
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 601:
            case 603:
            case 604:
                return com.melsanor.R.drawable.ic_message_submit;
            default:
                return 0;
        }
    }

    /**
     * Builds the second card line from msgInfo. Each code picks one source: an enrol count, the
     * raw cardContent, a participant count, a fixed study-group label, the session or group title,
     * or the study-task card text. Codes with no case return an empty builder.
     */
    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getCardContent(context);
        }

        NullSafeSpannableBuilder stringBuilder = new NullSafeSpannableBuilder();
        switch (NumberUtil.parseInt(type)) {
            case 304:
                // A missing msgInfo shows an enrol count of 0 instead of skipping the line.
                appendEnrollNum(context, msgInfo != null ? NumberUtil.parseInt(msgInfo.enrollNum) : 0, stringBuilder);
                break;

            // 999 appends cardContent as delivered.
            case 999:
                stringBuilder.append(msgInfo.cardContent);
                break;

            case 301:
            case 102: {
                int participateNum = msgInfo != null ? NumberUtil.parseInt(msgInfo.participateNum) : 0;
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.participate_count, participateNum,
                        NumberUtil.formatNumber(participateNum, LanguageUtil.isLanguageChina())));
                break;
            }

            case 302:
            case 20:
                stringBuilder.append(XApplication.getInstance().getString(R.string.study_group));
                break;

            case 17:
                // A folded 17 message describes the group, while a single one names its session.
                if (isFold()) {
                    stringBuilder.append(getGroupTitle());
                } else {
                    stringBuilder.append(getSessionTitle());
                }
                break;

            case 21:
            case 23:
            case 24:
            case 26:
            case 27:
            case 28:
            case 108:
            case 109:
            case 110:
            case 202:
            case 203:
                stringBuilder.append(getSessionTitle());
                break;

            case 400:
                setStudyTaskGroupCardContent(context, stringBuilder, false);
                break;

            // With more than one task, the card shows the task-group counts. With one task or
            // fewer it shows only the group title, and without msgInfo it shows nothing.
            case 401:
            case 402:
            case 403:
            case 404:
                if (null != msgInfo) {
                    if(NumberUtil.parseInt(msgInfo.taskNum) > 1){
                        setStudyTaskGroupCardContent(context, stringBuilder, false);
                    }else {
                        stringBuilder.append(getGroupTitle());
                    }
                }
                break;

            // 405 always uses the multi-group form, so only the group count is written.
            case 405:
                setStudyTaskGroupCardContent(context, stringBuilder, true);
                break;

            // 406 to 409 also use the multi-group form, but only when msgInfo exists;
            // setStudyTaskGroupCardContent itself returns early without it.
            case 406:
            case 407:
            case 408:
            case 409:
                if (this.msgInfo != null) {
                    setStudyTaskGroupCardContent(context, stringBuilder, true);
                }
                break;

            case 200:
            case 309:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 25:
            case 100:
            case 101:
            case 107:
            case 204:
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
                stringBuilder.append(getGroupTitle());
                break;

            default:
                break;
        }
        return stringBuilder;
    }

    /**
     * Builds the hint line under the card. Code 2 shows the participant count. 17 and the listed
     * homework-style codes add MsgHomeworkBase's hint, and 17 does so only when unfolded. 3 and 25
     * show an exam result. Other old codes return an empty builder.
     */
    @Override
    public NullSafeSpannableBuilder getCardHint(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getCardHint(context);
        }

        NullSafeSpannableBuilder stringBuilder = new NullSafeSpannableBuilder();
        switch (NumberUtil.parseInt(type)) {
            case 2: {
                //带有参与人数的样式
                int participateNum = msgInfo != null ? NumberUtil.parseInt(msgInfo.participateNum) : 0;
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.participate_count, participateNum, NumberUtil.formatNumber(participateNum, LanguageUtil.isLanguageChina())));
                break;
            }

            case 17:
                if (!isFold()) {
                    MsgHomeworkBase.appendCardHint(context, stringBuilder, msgInfo);
                }
                break;

            case 21:
            case 202:
            case 203:
            case 23:
            case 24:
            case 26:
            case 27:
            case 28:
            case 108:
            case 109:
            case 110:
                MsgHomeworkBase.appendCardHint(context, stringBuilder, msgInfo);
                break;

            case 3:
            case 25: {//考试结果
                // The score is shown unless displayScoreToStudent is exactly 0; a null value
                // counts as shown.
                boolean isDisplayResult = msgInfo.displayScoreToStudent == null || msgInfo.displayScoreToStudent != 0;

                String tip;
                // When the score is shown, quizPassMark "1" chooses passed or not passed from
                // isPass, and any other quizPassMark shows the score without a pass verdict. A
                // hidden score shows the to-be-announced text.
                if (isDisplayResult) {
                    if ("1".equals(msgInfo.quizPassMark)) {
                        if ("1".equals(msgInfo.isPass)) {
                            tip = context.getString(R.string.message_exam_passed, msgInfo.score);
                        } else {
                            tip = context.getString(R.string.message_exam_not_pass, msgInfo.score);
                        }
                    } else {
                        tip = XApplication.getInstance().getString(R.string.message_exam_without_pass, msgInfo.score);
                    }
                } else {
                    tip = context.getString(R.string.to_be_announced);
                }
                SpannableString contentSpannable = new NullSafeSpannableString(tip);
                // Only a displayed result whose isPass is "0" gets the error colour, even when no
                // pass mark applies. Every other result, and the to-be-announced text, is green.
                if ("0".equals(msgInfo.isPass) && isDisplayResult) {
                    contentSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    contentSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.green)), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(contentSpannable);
                break;
            }

            default:
                break;
        }
        return stringBuilder;
    }

    /**
     * Only new-style codes supply an icon; every old code returns null.
     */
    @Override
    public Object getCardIconUrl() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getCardIconUrl();
        }

        return null;
    }

    /**
     * Returns the card image style, one of 1, 2 or -1, as declared by
     * MessageConstants.CardImgType. A practice message gets 1 before anything else is checked,
     * even for new-style codes. Otherwise, new-style codes ask their factory object and old codes
     * use the switch. Codes with no case get -1.
     */
    @Override
    @MessageConstants.CardImgType
    public int getCardImgType() {
        if (msgInfo.isPractice()) {
            //练习统一样式
            return 1;
        }

        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getCardImgType();
        }

        switch (NumberUtil.parseInt(type)) {
            case 304:
            case 301:
            case 302:
            case 20:
            case 101:
            case 102:
            case 400:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
                return 1;

            // 999 falls back to -1 when getCardImgUrl finds no image at all.
            case 999:
                if (TextUtils.isEmpty(getCardImgUrl())) {
                    return -1;
                }
                return 1;

            case 200:
            case 309:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 100:
            case 107:
            case 108:
            case 109:
            case 110:
            case 202:
            case 203:
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
                return 2;

            // 204 uses style 1 only when the commented session type is 4.
            case 204:
                if (msgInfo != null && 4 == NumberUtil.parseInt(msgInfo.sessionType)) {
                    return 1;
                } else {
                    return 2;
                }

            // Exactly one task gives style 2. A missing msgInfo or any other count, including 0,
            // gives 1.
            case 401:
            case 402:
            case 403:
            case 404:
                if (msgInfo != null && NumberUtil.parseInt(msgInfo.taskNum) == 1) {
                    return 2;
                }
                return 1;

            default: {
                return -1;
            }
        }
    }

    /**
     * Returns the card image URL. New-style codes use their factory's URL and fall back to
     * msgInfo.cardImg when that is empty. Old codes pick a source per code and also fall back to
     * cardImg when that source is empty.
     */
    @Override
    public String getCardImgUrl() {
        if (isNewSingleType()) {
            String url = MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getCardImgUrl();
            return TextUtils.isEmpty(url) ? msgInfo.cardImg : url;
        }

        String sourceUrl;
        switch (NumberUtil.parseInt(type)) {

            // 101 prefers photoUrl and then the group head image.
            case 101:
                sourceUrl = msgInfo != null ? msgInfo.photoUrl : null;
                if (msgInfo != null && TextUtils.isEmpty(sourceUrl)) {
                    sourceUrl = msgInfo.groupHeadImg;
                }
                break;

            case 999:
                sourceUrl = msgInfo.cardImg;
                break;

            // 204 uses photoUrl, then groupHeadImg, only when sessionType is 4. For any other
            // session type both are null, so with sessionType "2" the result is cardImg.
            case 204: {
                sourceUrl = msgInfo != null && 4 == NumberUtil.parseInt(msgInfo.sessionType) ? msgInfo.photoUrl : null;
                if (TextUtils.isEmpty(sourceUrl)) {
                    sourceUrl = msgInfo != null && 4 == NumberUtil.parseInt(msgInfo.sessionType) ? msgInfo.groupHeadImg : null;
                }
                break;
            }
            // Every other code starts from groupHeadImg.
            default:
                sourceUrl = msgInfo != null ? msgInfo.groupHeadImg : null;
                break;
        }

        return TextUtils.isEmpty(sourceUrl) ? msgInfo.cardImg : sourceUrl;
    }

    /**
     * Builds the card's first line. Most codes show the group title or the session title.
     * Homework-style codes show submitSessionTitle when it is present, and 999 shows cardTitle.
     * Codes with no case show the unknown-message text.
     */
    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getCardTitle(context);
        }

        NullSafeSpannableBuilder stringBuilder = new NullSafeSpannableBuilder();
        switch (NumberUtil.parseInt(type)) {
            case 304:
            case 301:
            case 302:
            case 20:
            case 102:
            case 400:
            case 405:
                stringBuilder.append(getGroupTitle());
                break;

            case 999: {
                //系统通知
                stringBuilder.append(msgInfo.cardTitle);
                break;
            }

            case 200:
            case 309:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 25:
            case 100:
            case 101:
            case 107:
            case 204:
            case 600:
            case 601:
            case 602:
            case 603:
            case 604: {
                stringBuilder.append(getSessionTitle());
                break;
            }

            // A folded 17 message shows the session title and a single one shows the submitted
            // session's title. If that title is null, nothing is appended.
            case 17:
                if (isFold()) {
                    stringBuilder.append(getSessionTitle());
                } else if (msgInfo != null && msgInfo.submitSessionTitle != null) {
                    stringBuilder.append(msgInfo.submitSessionTitle);
                }
                break;

            case 21:
            case 23:
            case 24:
            case 26:
            case 27:
            case 28:
            case 108:
            case 109:
            case 110:
            case 202:
            case 203: {
                if (msgInfo != null && msgInfo.submitSessionTitle != null) {
                    stringBuilder.append(msgInfo.submitSessionTitle);
                }
                break;
            }

            // More than one task shows the group title, and one task or fewer shows the session
            // title. Without msgInfo the title stays empty.
            case 401:
            case 402:
            case 403:
            case 404:
                if (msgInfo != null) {
                    if (NumberUtil.parseInt(msgInfo.taskNum) > 1) {
                        stringBuilder.append(getGroupTitle());
                    } else {
                        stringBuilder.append(getSessionTitle());
                    }
                }
                break;

            case 406:
            case 407:
            case 408:
            case 409:
                if (msgInfo != null) {
                    stringBuilder.append(getGroupTitle());
                }
                break;

            default: {
                stringBuilder.append(XApplication.getInstance().getString(R.string.message_unknown));
                break;
            }
        }
        return stringBuilder;
    }

    /**
     * Builds the message body. A missing msgInfo gives an empty builder before the switch, so the
     * cases below can read msgInfo directly. Most codes show trimmed submitContent or message
     * text. Reply codes add the reply label and the replied name in front. Download and invite
     * codes format fixed texts with file names, the website domain and support contacts.
     */
    @Override
    public CharSequence getContent(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getContent(context);
        }

        NullSafeSpannableBuilder stringBuilder = new NullSafeSpannableBuilder();

        if (null == msgInfo) {
            return stringBuilder;
        }

        switch (NumberUtil.parseInt(type)) {
            case 20:
            case 302: {
                String content = msgInfo.message;
                if (content != null) {
                    stringBuilder.append(content.trim());
                }
                break;
            }

            case 100:
            case 110:
            case 7:
            case 8:
            case 10: {
                String content = msgInfo.submitContent;
                if (content != null) {
                    stringBuilder.append(content.trim());
                }
                break;
            }

            // Adds the reply label and the name, then the reply itself; addReplyName supplies its
            // own separator.
            case 200:
            case 203:
            case 14:
            case 15:
            case 16: {
                stringBuilder.append(context.getString(R.string.reply));
                stringBuilder.append(" ");
                addReplyName(context, stringBuilder);
                String content = msgInfo.submitContent;
                if (content != null) {
                    stringBuilder.append(content.trim());
                }
                break;
            }

            case 999: {
                if (msgInfo instanceof NormalMessageInfo) {
                    stringBuilder.append(((NormalMessageInfo) msgInfo).content);
                }
                break;
            }

            // 202 adds the reply prefix only when replyContentId parses to a non-zero value;
            // otherwise the trimmed text stands alone.
            case 202: {
                if (NumberUtil.parseInt(msgInfo.replyContentId) != 0) {
                    stringBuilder.append(XApplication.getInstance().getString(R.string.reply));
                    stringBuilder.append(" ");
                    stringBuilder.append(getRepliedNameSpannableString());
                    stringBuilder.append(" : ");
                }
                String content = msgInfo.submitContent;
                if (content != null) {
                    stringBuilder.append(content.trim());
                }
                break;
            }

            // Builds the enterprise invitation. The opening names the enterprise. The ending
            // includes the support phone and email when VersionTypeHelper.isCn holds, and
            // otherwise the support email alone.
            case 303: {
                String enterpriseName = msgInfo != null ? msgInfo.enterpriseName : "";
                stringBuilder.append(context.getString(R.string.invite_enterprise_content_start, enterpriseName));
                if (VersionTypeHelper.isCn()) {
                    stringBuilder.append(context.getString(R.string.invite_enterprise_content_end_with_phone,
                            SupportContact.getSupportPhone(), SupportContact.getSupportEmail()));
                } else {
                    stringBuilder.append(context.getString(R.string.invite_enterprise_content_end_without_phone,
                            SupportContact.getSupportEmail()));
                }
                break;
            }

            case 9: {
                stringBuilder.append(msgInfo.photoTitle);
                break;
            }

            case 306: {
                stringBuilder.append(XApplication.getInstance().getString(R.string.message_content_download_file,
                        msgInfo.fileName, ConstantDisplayUtil.getWebsiteDomain()));
                break;
            }

            // Picks one of several download texts from three inputs: whether isSingle is "1";
            // whether videoPermission is "0" or anything else, where a null permission counts as
            // granted; and practice versus homework. The granted texts also carry the website
            // domain.
            case 307: {
                //作业视频下载
                String content;
                if ("1".equals(msgInfo.isSingle)) {
                    if (!"0".equals(msgInfo.videoPermission)) {
                        content = XApplication.getInstance().getString(msgInfo.isPractice()
                                        ? R.string.message_content_download_practice_single_has
                                        : R.string.message_content_download_homework_single_has,
                                msgInfo.fileName, ConstantDisplayUtil.getWebsiteDomain());
                    } else {
                        content = XApplication.getInstance().getString(msgInfo.isPractice()
                                        ? R.string.message_content_download_practice_single_no
                                        : R.string.message_content_download_homework_single_no,
                                msgInfo.fileName);
                    }
                } else if (!"0".equals(msgInfo.videoPermission)) {
                    content = XApplication.getInstance().getString(msgInfo.isPractice()
                                    ? R.string.message_content_download_practice_multi_has
                                    : R.string.message_content_download_homework_multi_has,
                            msgInfo.fileName, ConstantDisplayUtil.getWebsiteDomain());
                } else {
                    LanguageUtil.Language language = LanguageUtil.getLanguage();
                    // In the multi-file, no-permission case, English, Thai, Japanese and Spanish
                    // use a text that takes only the file name. Every other language also fills in
                    // the website domain.
                    if (language != LanguageUtil.Language.English
                            && language != LanguageUtil.Language.TH
                            && language != LanguageUtil.Language.JP
                            && language != LanguageUtil.Language.ES) {
                        content = XApplication.getInstance().getString(msgInfo.isPractice()
                                        ? R.string.message_content_download_practice_multi_no
                                        : R.string.message_content_download_homework_multi_no,
                                msgInfo.fileName, ConstantDisplayUtil.getWebsiteDomain());
                    } else {
                        content = XApplication.getInstance().getString(msgInfo.isPractice()
                                        ? R.string.message_content_download_practice_multi_no_one_param
                                        : R.string.message_content_download_homework_multi_no_one_param,
                                msgInfo.fileName);
                    }
                }
                stringBuilder.append(content);
                break;
            }

            // The cooperation text names the sender through getFinalName, so an anonymous or
            // nameless sender is filled in with a placeholder name.
            case 308: {
                stringBuilder.append(XApplication.getInstance().getString(R.string.msg_content_study_task_cooperate,
                        getFinalName(context), msgInfo.programTitle, ConstantDisplayUtil.getWebsiteDomain()));
                break;
            }

            case 309: {
                stringBuilder.append(XApplication.getInstance().getString(R.string.msg_content_exam_question_pool_delete));
                break;
            }

            // Codes with no case show trimmed submitContent when it is present.
            default: {
                String content = msgInfo.submitContent;
                if (content != null) {
                    stringBuilder.append(content.trim());
                }
                break;
            }
        }
        return stringBuilder;
    }

    /**
     * Codes 821 and 822 clamp the body to two lines. Every other code has no limit, expressed as
     * Integer.MAX_VALUE.
     */
    public int getContentMaxLines() {
        int intType = NumberUtil.parseInt(type);
        switch (intType) {
            case 821:
            case 822:
                return 2;
            default:
                return Integer.MAX_VALUE;
        }

    }

    /**
     * Reads the duration from the attach JSON text under "dur". A missing key gives 0 through
     * optLong, and no msgInfo, no attach or unparsable JSON also give 0.
     */
    @Override
    public long getDuration() {
        if (msgInfo == null || msgInfo.attach == null) {
            return 0;
        }
        try {
            JSONObject jsonInfo = new JSONObject(msgInfo.attach);
            return jsonInfo.optLong("dur");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return 0;
        }
    }

    /**
     * Chooses the displayed sender name: the anonymous-user text when isAnonymous is "1", the
     * tiny-anonymous text when name is empty, and otherwise the name shortened by
     * MiscUtil.ellipsize. The anonymity flag wins over a present name.
     */
    public String getFinalName(Context context) {
        String finalName;
        boolean isAnonymous = msgInfo != null && "1".equals(msgInfo.isAnonymous);
        if (isAnonymous) {
            finalName = context.getString(R.string.anonymous_user);
        } else if (TextUtils.isEmpty(this.name)) {
            finalName = context.getString(R.string.tiny_anonymous);
        } else {
            finalName = MiscUtil.ellipsize(this.name);
        }
        return finalName;
    }

    /**
     * Builds a fresh GroupData and GroupInfo on each call, carrying only msgInfo's groupId.
     * Callers such as goShowSession can therefore set teacherId on it without changing anything
     * stored here.
     */
    @NonNull
    public GroupData getGroupData() {
        GroupData groupData = new GroupData();
        groupData.groupInfo = new GroupInfo();
        if (msgInfo != null) {
            groupData.groupInfo.groupId = msgInfo.groupId;
        }
        return groupData;
    }

    /**
     * Null-safe group title: a missing msgInfo or title gives an empty string.
     */
    @NonNull
    public String getGroupTitle() {
        String groupTitle = msgInfo != null ? msgInfo.groupTitle : null;
        return groupTitle == null ? "" : groupTitle;
    }

    /**
     * Old codes always enable the left button.
     */
    @Override
    public boolean getLeftButtonEnable() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getLeftButtonEnable();
        }

        return true;
    }

    /**
     * Returns the left button label, or null for the codes that have no label. 17 always offers
     * marking, 26 offers resubmission, 204 offers watching, and 999 uses the server's btnTxt.
     */
    @Override
    public String getLeftButtonText(Activity activity) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getLeftButtonText(activity);
        }

        switch (NumberUtil.parseInt(type)) {
            case 17:
                return activity.getString(R.string.go_to_mark);

            case 19: {
                //课外考试，按角色决定是否可批阅
                AtomicBoolean canMark = new AtomicBoolean(true);
                // The flag starts true and only the fourth role handler clears it. An
                // AtomicBoolean is used because a lambda can only capture an effectively final
                // local; the value is read right after the dispatch returns.
                CooperationPermission.dispatchByRoleType(msgInfo.roleType, () -> {}, () -> {}, () -> {}, () -> canMark.set(false));
                // A folded 19 message never shows the mark label, even for a role that may mark.
                if (!isFold() && canMark.get()) {
                    return activity.getString(R.string.go_to_mark);
                }
                return null;
            }

            case 26:
                return activity.getString(R.string.submit_again_enterprise);

            case 204:
            {
                return activity.getString(R.string.watch);
            }

            // When the single-file, no-permission condition fails there is no break, so control
            // falls into case 999 and returns msgInfo.btnTxt.
            case 307:
                //作业视频下载
                if ("1".equals(msgInfo.isSingle) && "0".equals(msgInfo.videoPermission)) {
                    return activity.getString(R.string.download);
                }
            case 999:
            {
                return msgInfo.btnTxt;
            }

            default: {
                return null;
            }
        }
    }

    /**
     * Old codes use the SubColor colour for the left button.
     */
    @Override
    public int getLeftButtonTextColorResId(Activity activity) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getLeftButtonTextColorResId(activity);
        }

        return com.melsanor.support.ui.R.color.SubColor;
    }

    /**
     * Old codes have no line content; only factory objects supply one.
     */
    @Override
    public CharSequence getLineContent(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getLineContent(context);
        }
        return null;
    }


    /**
     * Old codes have no line title; only factory objects supply one.
     */
    @Override
    public CharSequence getLineTitle(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getLineTitle(context);
        }

        return null;
    }

    /**
     * Builds the bold sender name, followed by an optional medal. A teacher's name gets a teacher
     * badge drawn over a placeholder character; other senders get the bold name and a space. An
     * empty final name returns an empty builder with no medal.
     */
    @NonNull
    public NullSafeSpannableBuilder getNameStringBuilder(Context context) {
        String finalName = getFinalName(context);
        if (TextUtils.isEmpty(finalName)) {
            return new NullSafeSpannableBuilder("");
        }

        if (null != msgInfo && msgInfo.isTeacher()) {
            // 老师的名字后面带一个老师标签图标
            NullSafeSpannableBuilder _span = new NullSafeSpannableBuilder(finalName + " t ");

            // 1. name
            int endPosition = _span.length();
            // StyleSpan（加粗）
            StyleSpan bold;
            // For the name "Ann", the text is "Ann t " with length 6. Bold covers 0 to 4, which is
            // the name and the space after it, and the image below replaces the "t" at 4 to 5,
            // leaving the final space before the medal. Changing the padding text means moving
            // both spans.
            _span.setSpan(bold = new StyleSpan(Typeface.BOLD), 0, endPosition - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 2. 老师标签 { "t" } 替换为图标
            Drawable chatMedal = context.getResources().getDrawable(com.melsanor.R.drawable.ic_chat_medal);
            // The badge is 20 sp converted to pixels, and its bounds must be set before ImageSpan
            // can draw it.
            int size = DensityUtils.spToPx(context, 20);
            chatMedal.setBounds(0, 0, size, size);
            _span.setSpan(new ImageSpan(chatMedal, ImageSpan.ALIGN_BOTTOM), endPosition - 2, endPosition - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 3. 勋章
            _span.append(UserMedal.getSpannableString(context, this.user_medal, false));

            return _span;

        } else {
            // 加粗的名字
            NullSafeSpannableBuilder _span = new NullSafeSpannableBuilder(finalName + " ");
            // Bold covers the name only and stops before the trailing space, so "Ann " is bold
            // from 0 to 3.
            _span.setSpan(new StyleSpan(Typeface.BOLD), 0, _span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // (可能存在的)勋章
            _span.append(UserMedal.getSpannableString(context, this.user_medal, true));

            return _span;
        }
    }

    /**
     * On the first call, parses msgInfoRaw into classOfT, caches it and runs operate once on the
     * freshly parsed value. Later calls return the cache without parsing again, even when a
     * different class is asked for, so the unchecked cast relies on every caller using the same
     * class. If parsing yields null, nothing is cached, and the next call parses and runs operate
     * again.
     */
    public <T> T getParsedInfo(Class<T> classOfT, Function<T, Void> operate) {
        if (parsedMsgInfo == null) {
            parsedMsgInfo = JsonUtil.json2Object(msgInfoRaw, classOfT);
            if (operate != null) {
                operate.apply((T) parsedMsgInfo);
            }
        }
        return (T) parsedMsgInfo;
    }

    /**
     * Only code 9, through photoUrl, and code 999, through the NormalMessageInfo img, have a
     * photo. Every other code returns null.
     */
    public String getPhotoUrl() {
        String url = null;
        int intType = NumberUtil.parseInt(this.type);
        switch (intType) {
            case 9:
                url = msgInfo.photoUrl;
                break;
            case 999:
                url = msgInfo instanceof NormalMessageInfo ? ((NormalMessageInfo) msgInfo).img : null;
                break;
        }
        return url;
    }

    /**
     * For reply codes, writes the replied name and then what was replied to. That is a bracketed
     * photo label when a 204 reply targets session type 4, and the trimmed replyContent otherwise.
     * Other codes give an empty builder.
     */
    @Override
    public CharSequence getRepliedContent(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getRepliedContent(context);
        }

        NullSafeSpannableBuilder stringBuilder = new NullSafeSpannableBuilder();
        switch (NumberUtil.parseInt(type)) {
            case 14:
            case 15:
            case 16:
            case 202:
            case 203:
            case 200:
            case 204:
                addReplyName(context, stringBuilder);
                if (null != msgInfo) {
                    if (204 == NumberUtil.parseInt(type) && 4 == NumberUtil.parseInt(msgInfo.replySessionType)) {
                        stringBuilder.append("[" + context.getString(R.string.message_endorse_photo) + "]");
                    } else {
                        String replyContent = msgInfo.replyContent;
                        if (replyContent != null) {
                            stringBuilder.append(replyContent.trim());
                        }
                    }
                }
                break;
            default:
                break;
        }

        return stringBuilder;
    }

    /**
     * Uses replyStudentName when it is set, and otherwise the teacherName from
     * Teacher.newInstance. The text is shortened with MiscUtil.ellipsize and then made bold over
     * its whole length.
     */
    @NonNull
    public SpannableString getRepliedNameSpannableString() {
        SpannableString nameSpannable = null;
        if (null != msgInfo && !TextUtils.isEmpty(msgInfo.replyStudentName)) {
            String name = msgInfo.replyStudentName;
            nameSpannable = new NullSafeSpannableString(MiscUtil.ellipsize(name));
        } else {
            Teacher teacher = Teacher.newInstance();
            String teacherName = teacher != null ? teacher.teacherName : null;
            nameSpannable = new NullSafeSpannableString(MiscUtil.ellipsize(teacherName));
        }
        nameSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, nameSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSpannable;
    }

    /**
     * Old codes have no right button text; only factory objects supply one.
     */
    @Override
    public String getRightButtonText(Activity activity) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getRightButtonText(activity);
        }

        return null;
    }

    @Override
    public int getRightButtonTextColorResId(Activity activity) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getRightButtonTextColorResId(activity);
        }

        return com.melsanor.support.ui.R.color.SubColor;
    }

    /**
     * Null-safe session title, empty when msgInfo or its sessionTitle is missing.
     */
    @NonNull
    public String getSessionTitle() {
        String title = msgInfo != null ? msgInfo.sessionTitle : null;
        return title == null ? "" : title;
    }

    /**
     * Builds the headline for each code, usually the bold sender name followed by an action
     * phrase. Folded messages and anonymous senders often switch to a plural form keyed on
     * fold_num. Many codes colour a status or amount word. Codes with no case show just the name.
     */
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getTitle(context);
        }
        NullSafeSpannableBuilder contentSpannable = new NullSafeSpannableBuilder();
        // The bold name and medal from getNameStringBuilder are copied once, spans included, into
        // a SpannableString. Every case that shows a sender reuses it.
        SpannableString nameSpannable = new SpannableString(getNameStringBuilder(context));
        int intType = NumberUtil.parseInt(type);
        switch (intType) {
            case 0: {
                contentSpannable.append(nameSpannable);
                break;
            }

            // Codes 2 to 6, 9 and 17 each pass a noun and an ElementType. An unfolded, named
            // message then gets its submitted text from SubmittedTextHelper for that element.
            case 2: {
                // 投票
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, context.getString(R.string.Survey), ElementType.QUESTIONNAIRE);
                break;
            }

            case 3: {
                // 考试
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, context.getString(R.string.examination), ElementType.EXAM);
                break;
            }

            case 4: {
                //游戏
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, context.getString(R.string.Game_1), ElementType.GAME);
                break;
            }

            case 5: { // 签到
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, context.getString(R.string.Attendance), ElementType.IN);
                break;
            }

            case 6: { // 抽奖
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.raffle), ElementType.RAFFLE);
                break;
            }

            // 7/14 and 8/15 pass the speak label as the submitted text, which takes the place of
            // an element type. 10/16 pass neither, so the note noun is used alone.
            case 7:
            case 14: {
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.Q_A),
                        XApplication.getInstance().getString(R.string.speak), null);
                break;
            }

            case 8:
            case 15: {
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.Discussion),
                        XApplication.getInstance().getString(R.string.speak), null);
                break;
            }

            case 9:
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.photo), ElementType.PHOTO);
                break;

            case 10:
            case 16: {
                //学习笔记
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.learn_note), null);
                break;
            }

            // The reward amount is formatted by NumberUtil.getFormatAmount, painted in the error
            // colour over its full length and followed by the currency suffix. Without msgInfo it
            // shows "0".
            case 11: {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(context.getString(R.string.message_appreciate_session));
                contentSpannable.append(" ");
                String total = "0";
                if (null != msgInfo) {
                    total = NumberUtil.getFormatAmount(msgInfo.rewardAmount);
                }

                SpannableString rewardAmount = new NullSafeSpannableString(total);
                rewardAmount.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpannable.append(rewardAmount);
                contentSpannable.append(" ");
                contentSpannable.append(ConstantDisplayUtil.formatPriceSuffix(context, ""));
                break;
            }

            case 17:
                appendSessionSubmitTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.homework), ElementType.HOMEWORK);
                break;

            // More than one folded comment uses the fold plural with the count. Otherwise the star
            // rating picks the plural and fills the text. Nothing is written without msgInfo.
            case 18: {
                if (msgInfo != null) {
                    String typeTitle = ElementType.typeToTitle(context, NumberUtil.parseInt(msgInfo.sessionType), true);
                    int count = NumberUtil.parseInt(fold_num);
                    if (count > 1) {
                        contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_title_session_comment_fold, count, typeTitle, count));
                    } else {
                        int star = NumberUtil.parseInt(msgInfo.star);
                        contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_title_session_comment_unfold, star, typeTitle, star));
                    }
                }
                break;
            }

            // Works out mark permission the same way as getLeftButtonText. Folded messages and
            // nameless senders get a plural text keyed on fold_num, and a single named sender gets
            // the name and a single-sender text. Each choice has a markable wording and a
            // non-markable one.
            case 19: {
                //课外考试，按角色决定文案
                AtomicBoolean canMark = new AtomicBoolean(true);
                if (msgInfo != null) {
                    CooperationPermission.dispatchByRoleType(msgInfo.roleType, () -> {}, () -> {}, () -> {}, () -> canMark.set(false));
                }
                boolean markable = canMark.get();
                int count = NumberUtil.parseInt(fold_num);
                if (count > 1 || isEmptyName()) {
                    contentSpannable.append(context.getResources().getQuantityString(markable
                            ? R.plurals.message_title_session_exam_fold
                            : R.plurals.message_exam_submit_format_multiple_submitter_cant_click, count, count));
                } else {
                    contentSpannable.append(nameSpannable);
                    contentSpannable.append(XApplication.getInstance().getString(markable
                            ? R.string.message_title_session_exam_unfold
                            : R.string.message_exam_submit_format_cant_click_android));
                }
                break;
            }

            case 20: {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(R.string.message_all_remind));
                break;
            }

            // Always shows the name and a plural keyed on fold_num, with practice or homework
            // wording.
            case 21: {
                contentSpannable.append(nameSpannable);
                int count = NumberUtil.parseInt(fold_num);
                contentSpannable.append(context.getResources().getQuantityString(msgInfo.isPractice()
                        ? R.plurals.msg_title_practice_evaluation_for_teacher
                        : R.plurals.msg_title_homework_evaluation_for_teacher, count, count));
                break;
            }

            // A teacher's evaluation shows the name and a star plural. Otherwise a folded message
            // uses the fold count, and a single one uses stars, defaulting to 5 when msgInfo is
            // missing.
            case 23:
            case 24: {
                if (msgInfo != null && msgInfo.isTeacher()) {
                    contentSpannable.append(nameSpannable);
                    int star = NumberUtil.parseInt(msgInfo.star);
                    contentSpannable.append(context.getResources().getQuantityString(msgInfo.isPractice()
                            ? R.plurals.msg_title_practice_evaluation_for_student_teacher_evaluation
                            : R.plurals.msg_title_homework_evaluation_for_student_teacher_evaluation, star, star));
                } else if (isFold()) {
                    int count = NumberUtil.parseInt(fold_num);
                    contentSpannable.append(context.getResources().getQuantityString(msgInfo != null && msgInfo.isPractice()
                            ? R.plurals.msg_title_practice_evaluation_for_student_fold
                            : R.plurals.msg_title_homework_evaluation_for_student_fold, count, count));
                } else {
                    int star = msgInfo != null ? NumberUtil.parseInt(msgInfo.star) : 5;
                    contentSpannable.append(context.getResources().getQuantityString(msgInfo != null && msgInfo.isPractice()
                            ? R.plurals.msg_title_practice_evaluation_for_student_unfold
                            : R.plurals.msg_title_homework_evaluation_for_student_unfold, star, star));
                }
                break;
            }

            // An isUpdate of "1" shows the re-evaluation text and stops. Otherwise the evaluator
            // is the anonymous label or the shortened name, and the text without an evaluator is
            // used when neither applies.
            case 25: {
                String examination = XApplication.getInstance().getString(R.string.examination);
                if ("1".equals(msgInfo.isUpdate)) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_textarea_teache_evaluation_again, examination));
                    break;
                }
                String evaluator = null;
                if ("1".equals(msgInfo.isAnonymous)) {
                    evaluator = XApplication.getInstance().getString(R.string.anonymous_user);
                } else if (!TextUtils.isEmpty(name)) {
                    evaluator = MiscUtil.ellipsize(name);
                }
                if (TextUtils.isEmpty(evaluator)) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_textarea_teacher_evaluation, examination));
                } else {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_textarea_teache_evaluation, examination, evaluator));
                }
                break;
            }

            // Without msgInfo, the AI send-back title is shown. A non-AI return wraps the name
            // between two practice or homework texts. An AI return shows the send-back title for
            // shieldReason 0, the duration-limit text for 1, and nothing for any other reason.
            case 26: {
                if (msgInfo == null) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.message_ai_homework_send_back_title));
                    break;
                }
                if (!AiSubtitleCheck.isAi(msgInfo.isAi)) {
                    contentSpannable.append(XApplication.getInstance().getString(msgInfo.isPractice()
                            ? R.string.msg_title_practice_shield1
                            : R.string.msg_title_homework_shield1));
                    contentSpannable.append(nameSpannable);
                    contentSpannable.append(XApplication.getInstance().getString(msgInfo.isPractice()
                            ? R.string.msg_title_practice_shield2
                            : R.string.msg_title_homework_shield2));
                    break;
                }
                int shieldReason = msgInfo.shieldReason;
                if (shieldReason == 0) {
                    contentSpannable.append(XApplication.getInstance().getString(msgInfo.isPractice()
                            ? R.string.message_ai_practice_send_back_title
                            : R.string.message_ai_homework_send_back_title));
                } else if (shieldReason == 1) {
                    contentSpannable.append(XApplication.getInstance().getString(msgInfo.isPractice()
                            ? R.string.message_practice_returned_duration_limit
                            : R.string.message_homework_returned_duration_limit));
                }
                break;
            }

            case 27: {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(msgInfo.isPractice()
                        ? R.string.msg_title_practice_unblock
                        : R.string.msg_title_homework_unblock));
                break;
            }

            case 28: {
                contentSpannable.append(XApplication.getInstance().getString(msgInfo.isPractice()
                        ? R.string.msg_title_practice_excellent1
                        : R.string.msg_title_homework_excellent1));
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(msgInfo.isPractice()
                        ? R.string.msg_title_practice_excellent2
                        : R.string.msg_title_homework_excellent2));
                break;
            }

            // 100 to 110 are endorsements. Only 109 uses the group form with the fold count, and
            // 110 writes the lowered evaluation noun directly.
            case 100:
                appendEndorseTitle(context, contentSpannable, nameSpannable, getCommentTypeString(context), false);
                break;

            case 101:
                appendEndorseTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.message_endorse_photo), false);
                break;

            case 102:
                appendEndorseTitle(context, contentSpannable, nameSpannable, XApplication.getInstance().getString(R.string.chat_message_type_course), false);
                break;

            // Falls back to the generic session label when no element title is found for
            // sessionType.
            case 107: {
                String typeTitle = null;
                if (msgInfo != null) {
                    typeTitle = ElementType.typeToTitle(context, NumberUtil.parseInt(msgInfo.sessionType));
                }
                appendEndorseTitle(context, contentSpannable, nameSpannable, TextUtils.isEmpty(typeTitle)
                        ? XApplication.getInstance().getString(R.string.chat_message_type_session) : typeTitle, false);
                break;
            }

            case 108:
            case 109: {
                String typeTitle = XApplication.getInstance().getString(msgInfo.isPractice() ? R.string.practice : R.string.homework);
                appendEndorseTitle(context, contentSpannable, nameSpannable, typeTitle, intType == 109);
                break;
            }

            case 110: {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(R.string.endorsed_your,
                        StringUtil.toLowerCase(XApplication.getInstance().getString(R.string.evaluation))));
                break;
            }

            // An anonymous or nameless reply uses the increase text without a name. Otherwise the
            // name comes before the replied-your text.
            case 200: {
                if (isEmptyName()) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_reply_increase, getCommentTypeString(context)));
                } else {
                    contentSpannable.append(nameSpannable);
                    String what = getCommentTypeString(context);
                    contentSpannable.append(XApplication.getInstance().getString(R.string.replied_your, what));
                }
                break;
            }

            case 202: //作业已回复
            {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(this.msgInfo.isPractice() ? R.string.msg_title_practice_comment_for_student : R.string.msg_title_homework_comment_for_student));
                break;
            }

            case 203: { //点评已回复
                // Without msgInfo the noun is empty, since sessionAutoCase returns empty input
                // unchanged.
                String evaluationTitle = sessionAutoCase(this.msgInfo != null ? XApplication.getInstance().getString(R.string.evaluation) : "");
                if (isEmptyName()) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_reply_increase, evaluationTitle));
                } else {
                    contentSpannable.append(nameSpannable);
                    contentSpannable.append(XApplication.getInstance().getString(R.string.replied_your, evaluationTitle));
                }
                break;
            }

            case 204: {
                contentSpannable.append(nameSpannable);
                // A reply about session type 4 uses the explain wording; any other session type
                // uses the replied wording.
                if (msgInfo != null && NumberUtil.parseInt(msgInfo.replySessionType) == 4) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.tiny_explain_your, getCommentTypeString(context)));
                } else {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.tiny_replied_your, getCommentTypeString(context)));
                }
                break;
            }

            case 301: {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(R.string.message_cooperate));
                break;
            }

            case 302: {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(R.string.message_all_remind));
                break;
            }

            // inviteStatus 1 shows confirmed and 2 shows refused, both in the Text2 colour. Any
            // other value shows waiting in the error colour. The invite label and the bold
            // enterprise name follow.
            case 303: {
                //邀请企业
                if (msgInfo != null) {
                    int inviteStatus = NumberUtil.parseInt(msgInfo.inviteStatus);
                    SpannableString status;
                    if (inviteStatus == 1) {
                        status = new SpannableString(XApplication.getInstance().getString(R.string.message_confirm_already));
                        status.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (inviteStatus == 2) {
                        status = new SpannableString(XApplication.getInstance().getString(R.string.message_enroll_check_refuse));
                        status.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        status = new SpannableString(XApplication.getInstance().getString(R.string.message_confirm_wait));
                        status.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    contentSpannable.append(status);
                    contentSpannable.append(" ");
                    SpannableString enterprise = new NullSafeSpannableString(msgInfo.enterpriseName);
                    enterprise.setSpan(new StyleSpan(Typeface.BOLD), 0, enterprise.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpannable.append(XApplication.getInstance().getString(R.string.message_invite_enterprise_title));
                    contentSpannable.append(" ");
                    contentSpannable.append(enterprise);
                }
                break;
            }

            case 304:
                //付款
            {
                SpannableString paySuccess = new SpannableString(XApplication.getInstance().getString(R.string.message_pay_success));
                paySuccess.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, paySuccess.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpannable.append(paySuccess);
                contentSpannable.append(" ");
                // The amount is formatted once and then searched for in the full sentence. The
                // error colour covers its first occurrence, so for an amount "12.50" only those
                // five characters are coloured.
                String total = "0";
                if (null != msgInfo) {
                    total = NumberUtil.getFormatAmount(msgInfo.payAmount);
                }
                String amount = XApplication.getInstance().getString(R.string.message_pay_success_title, ConstantDisplayUtil.formatPriceSuffix(context, total + " "));
                SpannableString spannableString = new SpannableString(amount);
                int start = amount.indexOf(total);
                int end = start + total.length();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpannable.append(spannableString);
                break;
            }

            case 306:
                contentSpannable.append(XApplication.getInstance().getString(R.string.message_title_download_file));
                break;

            case 307:
                contentSpannable.append(XApplication.getInstance().getString(R.string.message_title_download_homework));
                break;

            case 308:
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(R.string.message_study_task_cooperate));
                break;

            case 309:
                contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_exam_question_pool_delete));
                break;

            case 400:
            case 405: {
                contentSpannable.append(nameSpannable);
                // An isUpdate that parses to 0, or no msgInfo at all, counts as a new task. An
                // expiredAccess of "0" selects the variants that close the task after expiry,
                // which gives four possible texts.
                boolean isNewTask = msgInfo != null ? NumberUtil.parseInt(msgInfo.isUpdate) == 0 : true;
                boolean isExpiredAccessible = msgInfo != null && "0".equals(msgInfo.expiredAccess);
                int strResId = isNewTask ? (isExpiredAccessible ? R.string.message_study_task_new_inaccessible_after_expiration : R.string.message_study_task_new) : (isExpiredAccessible ? R.string.message_study_task_update_inaccessible_after_expiration : R.string.message_study_task_update);
                contentSpannable.append(XApplication.getInstance().getString(strResId));
                break;
            }

            case 401:
            case 406: {
                if (msgInfo != null) {
                    int taskNum = NumberUtil.parseInt(msgInfo.taskNum);
                    int day = NumberUtil.parseInt(msgInfo.day);
                    // The multi-task phrasing joins a task-count plural and a day plural into one
                    // string; for example, taskNum 3 and day 2 give the three-tasks part followed
                    // by the two-days part. 406 and single tasks use one day plural.
                    if (intType != 406 && taskNum != 1) {
                        contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_study_task_time_plenty_multi_left, taskNum, taskNum)
                                + context.getResources().getQuantityString(R.plurals.day, day, day));
                    } else {
                        contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_study_task_time_plenty, day, day));
                    }
                }
                break;
            }

            case 402:
            case 407: {
                if (msgInfo != null) {
                    SpannableString unfinished = new SpannableString(XApplication.getInstance().getString(R.string.message_unfinished));
                    unfinished.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, unfinished.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpannable.append(unfinished);
                    contentSpannable.append(" ");
                    int taskNum = NumberUtil.parseInt(msgInfo.taskNum);
                    int day = NumberUtil.parseInt(msgInfo.day);
                    if (intType != 407 && taskNum != 1) {
                        // Japanese uses one combined string, with day before taskNum, instead of
                        // the two plurals.
                        if (LanguageUtil.getLanguage() == LanguageUtil.Language.JP) {
                            contentSpannable.append(XApplication.getInstance().getString(R.string.message_study_task_time_over_whole, day, taskNum));
                        } else {
                            contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_study_task_time_over_multi_left, taskNum, taskNum));
                            contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_study_task_time_over_multi_right, day, day));
                        }
                    } else {
                        contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_study_task_time_over, day, day));
                    }
                }
                break;
            }

            case 403:
            case 408: {
                if (msgInfo != null) {
                    int taskNum = NumberUtil.parseInt(msgInfo.taskNum);
                    int unfinishNum = NumberUtil.parseInt(msgInfo.unfinishNum);
                    // With nothing unfinished, the text depends on the task count and the code.
                    // With unfinished tasks, a single task uses the unfinished count as its
                    // plural, 408 uses a fixed text, and other codes use a task-count plural.
                    if (unfinishNum == 0) {
                        if (taskNum == 1) {
                            contentSpannable.append(XApplication.getInstance().getString(R.string.message_study_task_finished));
                        } else if (intType == 408) {
                            contentSpannable.append(XApplication.getInstance().getString(R.string.message_study_task_finished_multi_study));
                        } else {
                            contentSpannable.append(XApplication.getInstance().getString(R.string.message_study_task_finished_multi, taskNum));
                        }
                    } else {
                        if (taskNum == 1) {
                            contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_study_task_unfinished, unfinishNum, unfinishNum));
                        } else if (intType == 408) {
                            contentSpannable.append(XApplication.getInstance().getString(R.string.message_study_task_unfinished_multi));
                        } else {
                            contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_study_task_unfinished_multi_p, taskNum, taskNum));
                        }
                    }
                }
                break;
            }

            case 404:
            case 409: {
                if (msgInfo != null) {
                    int taskNum = NumberUtil.parseInt(msgInfo.taskNum);
                    // With unfinishNum 0 a finish reminder is shown; otherwise the error-coloured
                    // unfinished label comes first. 409 and single tasks use the single wording.
                    if (NumberUtil.parseInt(msgInfo.unfinishNum) == 0) {
                        if (intType != 409 && taskNum != 1) {
                            contentSpannable.append(context.getResources().getQuantityString(R.plurals.msg_title_study_task_finish_remind_multi, taskNum, taskNum));
                        } else {
                            contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_study_task_finish_remind_single));
                        }
                    } else {
                        SpannableString unfinished = new SpannableString(XApplication.getInstance().getString(R.string.message_unfinished));
                        unfinished.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, unfinished.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentSpannable.append(unfinished);
                        contentSpannable.append(" ");
                        if (intType != 409 && taskNum != 1) {
                            contentSpannable.append(context.getResources().getQuantityString(R.plurals.msg_title_study_task_unfinish_remind_multi, taskNum, taskNum));
                        } else {
                            contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_study_task_unfinish_remind_single));
                        }
                    }
                }
                break;
            }

            case 600: {
                contentSpannable.append(nameSpannable);
                // The plural is chosen from timeInterval parsed as a number, but String.format
                // fills in the raw timeInterval text.
                contentSpannable.append(String.format(context.getResources().getQuantityText(R.plurals.msg_title_live_start_soon_for_student,
                        NumberUtil.parseInt(msgInfo.timeInterval)).toString(), msgInfo.timeInterval));
                break;
            }

            case 601: {
                // A subscriber total of 1 or less uses the short text. Larger totals join a time
                // plural and a subscriber plural.
                if (NumberUtil.parseInt(msgInfo.subscribeTotal) <= 1) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_start_soon_for_teacher_short, msgInfo.timeInterval));
                } else {
                    contentSpannable.append(String.format(context.getResources().getQuantityText(R.plurals.msg_title_live_start_soon_for_teacher_1,
                                    NumberUtil.parseInt(msgInfo.timeInterval)).toString(), msgInfo.timeInterval))
                            .append(String.format(context.getResources().getQuantityText(R.plurals.msg_title_live_start_soon_for_teacher_2,
                                    NumberUtil.parseInt(msgInfo.subscribeTotal)).toString(), msgInfo.subscribeTotal));
                }
                break;
            }

            case 602: {
                contentSpannable.append(nameSpannable);
                contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_start_for_student));
                break;
            }

            case 603: {
                if (NumberUtil.parseInt(msgInfo.subscribeTotal) <= 1) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_start_for_teacher_short));
                } else if (LanguageUtil.getLanguage() == LanguageUtil.Language.JP) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_start_for_teacher));
                } else {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_start_for_teacher, msgInfo.subscribeTotal));
                }
                break;
            }

            case 604: {
                //直播预约
                if (!isFold()) {
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_subscribe_left));
                    contentSpannable.append(nameSpannable);
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_subscribe_right));
                } else {
                    // Folded messages show the batch text with fold_num as given. Single ones wrap
                    // the name between two texts.
                    contentSpannable.append(XApplication.getInstance().getString(R.string.msg_title_live_subscribe_batch, fold_num));
                }
                break;
            }

            case 999: {
                if (msgInfo instanceof NormalMessageInfo) {
                    contentSpannable.append(((NormalMessageInfo) msgInfo).title);
                }
                break;
            }

            default: {
                contentSpannable.append(nameSpannable);
                break;
            }
        }
        return contentSpannable;
    }

    /**
     * Old codes all use view type 3.
     */
    @Override
    public int getViewType() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).getViewType();
        }

        return 3;
    }

    /**
     * Returns the local file when setFilePath pointed at one that still exists, and otherwise the
     * "url" from the attach JSON. optString gives an empty string when the key is absent, while
     * missing attach data or bad JSON give null.
     */
    @Override
    public String getVoiceUrl() {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return filePath;
        }

        if (null == msgInfo || msgInfo.attach == null) {
            return null;
        }
        try {
            JSONObject jsonInfo = new JSONObject(msgInfo.attach);
            return jsonInfo.optString("url");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the session behind this message; nothing happens without msgInfo. An empty
     * isCooperator counts as cooperator, and any other value must be "1". Cooperators get the
     * current teacher id set on groupData and go to the session screen, with tiny types going to
     * the tiny-session screen. Everyone else opens sessionShareUrl in the web activity, titled
     * with the session title.
     */
    public void goShowSession(Activity activity, GroupData groupData, boolean isShowComment) {
        if (null == msgInfo) {
            return;
        }

        boolean isCooperator;
        if (TextUtils.isEmpty(msgInfo.isCooperator)) {
            isCooperator = true;
        } else {
            isCooperator = "1".equals(msgInfo.isCooperator);
        }

        if (isCooperator) {
            if (null != groupData && null != groupData.groupInfo) {
                groupData.groupInfo.teacherId = UserConfig.getTeacherId();
            }

            int sessionType = NumberUtil.parseInt(msgInfo.sessionType);
            String sessionId = msgInfo.sessionId;
            if (!ConstantDisplayUtil.isTinyType(sessionType)) {
                NavigationUtil.goSessionShowByType(activity, groupData, sessionId, sessionType, isShowComment);
            } else {
                NavigationUtil.goTinySessionShow(activity, groupData, sessionId, sessionType);
            }


        } else {
            String url = msgInfo.sessionShareUrl;
            String title = msgInfo.sessionTitle;
            new UmuWebActivity.WebActivityBuilder(activity, url).setTitle(title)
                    .open();
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Treats the message as an audio reply when msgType is exactly "AUDIO".
     */
    public boolean isAudioReply4IM() {
        // 语音回复
        return null != msgInfo && "AUDIO".equals(msgInfo.msgType);
    }

    /**
     * Compares the raw type text with "310", "315", "316" and "317", so only those exact strings
     * expand. Unlike the other checks, it does not go through NumberUtil.parseInt.
     */
    @Override
    public boolean isExpandTextContent() {
        return String.valueOf(310).equals(type)
                || String.valueOf(315).equals(type)
                || String.valueOf(316).equals(type)
                || String.valueOf(317).equals(type);
    }

    /**
     * Only a count above 1 folds; "1" is a single message.
     */
    public boolean isFold() {
        return NumberUtil.parseInt(fold_num) > 1;
    }

    /**
     * Lists every code whose display and clicks come from the MessageFactory object. Adding a code
     * here moves every delegating method of this class over to the factory for that code at once.
     */
    public boolean isNewSingleType() {
        int intType = NumberUtil.parseInt(type);
        return intType == 706 || intType == 702 || intType == 701 || intType == 704 || intType == 703
                || intType == 705 || intType == 700 || intType == 707 || intType == 708 || intType == 709
                || intType == 710 || intType == 711 || intType == 34 || intType == 35 || intType == 33
                || intType == 31 || intType == 32 || intType == 207 || intType == 112 || intType == 205
                || intType == 22 || intType == 801 || intType == 802 || intType == 803 || intType == 804
                || intType == 805 || intType == 806 || intType == 807 || intType == 808 || intType == 809
                || intType == 810 || intType == 811 || intType == 812 || intType == 813 || intType == 814
                || intType == 815 || intType == 816 || intType == 817 || intType == 818 || intType == 820
                || intType == 819 || intType == 36 || intType == 37 || intType == 38 || intType == 821
                || intType == 822 || intType == 823 || intType == 901 || intType == 902 || intType == 39
                || intType == 41 || intType == 40 || intType == 450 || intType == 451 || intType == 452
                || intType == 310 || intType == 311 || intType == 312 || intType == 313 || intType == 314
                || intType == 410 || intType == 413 || intType == 412 || intType == 43 || intType == 42
                || intType == 321 || intType == 322 || intType == 325 || intType == 326 || intType == 332
                || intType == 334 || intType == 333 || intType == 315 || intType == 316 || intType == 317;
    }

    public boolean isRead() {
        return "1".equals(is_read);
    }

    /**
     * New-style codes ask the factory; old codes keep UserAchievement's behaviour.
     */
    @Override
    public boolean isShowAchievement() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).isShowAchievement();
        }

        return super.isShowAchievement();
    }

    /**
     * Every old code except 999 shows a card. 999 shows one only when msgInfo's showCard is "1".
     */
    @Override
    public boolean isShowCard() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).isShowCard();
        }

        int type = NumberUtil.parseInt(this.type);
        return type != 999 || null != msgInfo && "1".equals(msgInfo.showCard);
    }

    public boolean isShowGroupClose() {
        return msgInfo != null && "1".equals(msgInfo.groupClose);
    }

    /**
     * The lower bound is inclusive and the upper one exclusive, so 10000 to 10004 match.
     */
    public boolean isUniversalMessage() {
        int intType = NumberUtil.parseInt(type);
        return intType >= 10000
                && intType < 10005;
    }

    /**
     * True when the code is in none of the known sets: the listed old codes, the new-style codes,
     * the universal range and both department ranges. Codes such as 1, 300, 340 and 48 count as
     * known even though no switch here has a case for them, so they take each switch's default
     * branch.
     */
    public boolean isUnrecognized() {
        int intType = NumberUtil.parseInt(type);
        return intType != 1 && intType != 2 && intType != 3 && intType != 4 && intType != 5 && intType != 6
                && intType != 7 && intType != 8 && intType != 9 && intType != 10 && intType != 11 && intType != 14
                && intType != 15 && intType != 16 && intType != 17 && intType != 18 && intType != 19
                && intType != 20 && intType != 21 && intType != 23 && intType != 24 && intType != 25
                && intType != 26 && intType != 27 && intType != 100 && intType != 101 && intType != 102
                && intType != 107 && intType != 108 && intType != 109 && intType != 110 && intType != 200
                && intType != 204 && intType != 202 && intType != 203 && intType != 300 && intType != 301
                && intType != 302 && intType != 303 && intType != 304 && intType != 306 && intType != 307
                && intType != 400 && intType != 401 && intType != 402 && intType != 403 && intType != 404
                && intType != 28 && intType != 405 && intType != 406 && intType != 407 && intType != 408
                && intType != 409 && intType != 999 && intType != 308 && intType != 309 && intType != 600
                && intType != 601 && intType != 602 && intType != 603 && intType != 604 && intType != 340
                && intType != 48
                && !isNewSingleType()
                && !isUniversalMessage()
                && !isLearningTaskGroupDeptNotifyMsg()
                && !isLearningTaskProgramDeptNotifyMsg();
    }

    /**
     * 999 needs a non-empty url when msgInfo is a NormalMessageInfo, and is clickable otherwise.
     * 306 to 308 are never clickable, and other old codes always are.
     */
    @Override
    public boolean itemClickable() {
        if (isNewSingleType()) {
            return MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).itemClickable();
        }

        switch (NumberUtil.parseInt(type)) {
            case 999:
                if (msgInfo instanceof NormalMessageInfo) {
                    return !TextUtils.isEmpty(((NormalMessageInfo) msgInfo).url);
                }
                return true;

            case 306:
            case 307:
            case 308:
                return false;
            default:
                return true;
        }

    }

    /**
     * Parses msg_info from the message JSON into msgInfo, then lets msgInfo read the same JSON
     * again for the current type. The type field has to be set first, because both getParseClass
     * and msgInfo.jsonToObj read it. A null json or a missing msg_info object leaves msgInfoRaw
     * and msgInfo as they were.
     */
    public void jsonToObj(JSONObject json) {
        if (json != null) {
            JSONObject jsonMsgInfo = json.optJSONObject("msg_info");
            if (jsonMsgInfo != null) {
                this.msgInfoRaw = jsonMsgInfo;
                // The JSON is turned back into text and mapped onto the class chosen from the type
                // code.
                msgInfo = JsonUtil.Json2Object(jsonMsgInfo.toString(), getParseClass());
                if (msgInfo != null) {
                    msgInfo.jsonToObj(NumberUtil.parseInt(type), jsonMsgInfo);
                }
            }
        }
    }

    /**
     * Card taps: 999 opens cardUrl, falling back to the NormalMessageInfo url. 19 opens the
     * session, rather than the gradebook that its item tap opens. The listed codes repeat the item
     * tap, and others do nothing.
     */
    @Override
    public void onCardClick(Activity activity) {
        if (isNewSingleType()) {
            MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).onCardClick(activity);
            return;
        }

        switch (NumberUtil.parseInt(type)) {
            case 999: {
                String url = msgInfo.cardUrl;
                if (TextUtils.isEmpty(url) && msgInfo instanceof NormalMessageInfo) {
                    url = ((NormalMessageInfo) msgInfo).url;
                }
                new UmuWebActivity.WebActivityBuilder(activity, url)
                        .open();
                break;
            }

            case 19: {
                goShowSession(activity, getGroupData(), false);
                break;
            }

            case 200:
            case 304:
            case 309:
            case 301:
            case 302:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 100:
            case 101:
            case 102:
            case 107:
            case 108:
            case 109:
            case 110:
            case 202:
            case 203:
            case 204:
            case 400:
            case 401:
            case 402:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 600:
            case 601:
            case 602:
            case 603:
            case 604: {
                onItemClick(activity);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Item taps route by code to the session, the group, a web page, the gradebook, live detail or
     * a dialog. GroupData is rebuilt fresh from msgInfo's group id for each tap.
     */
    @Override
    public void onItemClick(Activity activity) {
        if (isNewSingleType()) {
            MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).onItemClick(activity);
            return;
        }
        GroupData groupData = getGroupData();

        switch (NumberUtil.parseInt(type)) {
            case 200:
            case 309:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 18:
            case 100:
            case 107:
            case 204: {
                goShowSession(activity, groupData, false);
                break;
            }
            // A cooperator, or a user with enrollStatus "2", goes to group detail. Anyone else
            // opens groupShareUrl in the web activity, or nothing if it is empty.
            case 304: {
                //分组报名
                boolean isCooperator = null != msgInfo && "1".equals(msgInfo.isCooperator);
                boolean isSubscribe = null != msgInfo && "2".equals(msgInfo.enrollStatus);
                if (isCooperator || isSubscribe) {
                    goShowGroup(activity, groupData);
                } else {
                    String url = msgInfo.groupShareUrl;
                    if (!TextUtils.isEmpty(url)) {
                        new UmuWebActivity.WebActivityBuilder(activity, url).open();
                    }
                }
                break;
            }
            case 999: {
                //系统消息
                if (msgInfo instanceof NormalMessageInfo && !TextUtils.isEmpty(((NormalMessageInfo) msgInfo).url)) {
                    new UmuWebActivity.WebActivityBuilder(activity, ((NormalMessageInfo) msgInfo).url).open();
                }
                break;
            }
            case 301:
            case 302:
            case 20:
            case 102: {
                goShowGroup(activity, groupData);
                break;
            }
            // Shows an information dialog whose text carries the website domain; there is no
            // navigation.
            case 6: {    // 抽奖消息
                String message = String.format(XApplication.getInstance().getString(R.string.dialog_desc_raffle), ConstantDisplayUtil.getWebsiteDomain());
                DialogHelper.showMessage(activity, XApplication.getInstance().getString(R.string.dialog_title_raffle),
                        message,
                        XApplication.getInstance().getString(R.string.iknow));
                break;
            }
            // A folded 17 message opens the session. A single one checks submitSessionId: if it is
            // empty, a dialog says the practice or exercise was deleted; a submitSessionType of 7
            // or 11 opens the playable comment screen; any other type opens submitSessionShareUrl
            // with its title.
            case 17: {
                if (isFold()) {
                    goShowSession(activity, groupData, false);
                } else {
                    if (null != msgInfo) {
                        String targetSessionId = msgInfo.submitSessionId;
                        if (TextUtils.isEmpty(targetSessionId)) {
                            new MaterialDialog.Builder(activity)
                                    .title(XApplication.getInstance().getString(R.string.note))
                                    .content(XApplication.getInstance().getString(msgInfo.isPractice() ? R.string.dialog_content_message_practice_deleted : R.string.dialog_content_message_exercise_deleted))
                                    .positiveText(XApplication.getInstance().getString(R.string.iknow))
                                    .show();
                        } else {
                            int targetSessionType = NumberUtil.parseInt(msgInfo.submitSessionType);
                            if (targetSessionType == 7 || targetSessionType == 11) {
                                NavigationUtil.goHomeworkPlayableComment(activity, false, targetSessionId, null);
                            } else {
                                new UmuWebActivity.WebActivityBuilder(activity, msgInfo.submitSessionShareUrl)
                                        .setTitle(msgInfo.submitSessionTitle)
                                        .open();
                            }
                        }
                    }
                }
                break;
            }
            // Unlike onCardClick, the item tap for 19 opens the exam gradebook.
            case 19: {
                if (null != msgInfo) {
                    goExamGradeBookActivity(activity, msgInfo.sessionId);
                }
                break;
            }
            case 21:
            case 23:
            case 24:
            case 26:
            case 27:
            case 28:
            case 108:
            case 109:
            case 110:
            case 202:
            case 203: {
                if (msgInfo != null) {
                    new UmuWebActivity.WebActivityBuilder(activity, msgInfo.submitSessionShareUrl)
                            .setTitle(msgInfo.submitSessionTitle)
                            .open();
                }
                break;
            }
            // 25 opens sessionResultUrl directly, with no title.
            case 25: {
                // 作业点评
                new UmuWebActivity.WebActivityBuilder(activity, msgInfo.sessionResultUrl).open();
                break;
            }
            case 101: {
                if (msgInfo != null) {
                    new UmuWebActivity.WebActivityBuilder(activity, msgInfo.sessionShareUrl)
                            .setTitle(msgInfo.sessionTitle)
                            .open();
                }
                break;
            }
            // assignGroupUrl is preferred, with groupShareUrl as the fallback when it is empty.
            case 400:
            case 405: {
                String url = msgInfo.assignGroupUrl;
                if (TextUtils.isEmpty(url)) {
                    url = msgInfo.groupShareUrl;
                }
                new UmuWebActivity.WebActivityBuilder(activity, url).open();
                break;
            }
            // courseType 4 opens groupShareUrl. More than one task opens the assignment URL, with
            // the same fallback as 400. One task or fewer opens sessionShareUrl.
            case 401:
            case 402:
            case 403:
            case 404:
            case 406:
            case 407:
            case 408:
            case 409: {
                if (msgInfo != null) {
                    if (4 == NumberUtil.parseInt(msgInfo.courseType)) {
                        new UmuWebActivity.WebActivityBuilder(activity, msgInfo.groupShareUrl).open();
                    } else if (NumberUtil.parseInt(msgInfo.taskNum) > 1) {
                        String url = msgInfo.assignGroupUrl;
                        if (TextUtils.isEmpty(url)) {
                            url = msgInfo.groupShareUrl;
                        }
                        new UmuWebActivity.WebActivityBuilder(activity, url).open();
                    } else {
                        new UmuWebActivity.WebActivityBuilder(activity, msgInfo.sessionShareUrl).open();
                    }
                }
                break;
            }
            // All live codes open live detail for msgInfo's sessionId.
            case 600:
            case 601:
            case 602:
            case 603:
            case 604: {
                //直播
                NavigationUtil.goLiveDetail(activity, msgInfo.sessionId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Left button taps: 204 and 17 repeat the item tap, 19 opens the gradebook and 26 opens the
     * student's homework view. 307 downloads the video after album write access is granted. 999
     * opens btnUrl, with the url as fallback.
     */
    @Override
    public void onLeftButtonClick(final Activity activity, ObjectCallback objectCallback) {
        if (isNewSingleType()) {
            MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).onLeftButtonClick(activity, objectCallback);
            return;
        }

        int intType = NumberUtil.parseInt(type);
        switch (intType) {
            case 204:
            case 17:
                //课外作业
            {
                onItemClick(activity);
                break;
            }
            case 19: {
                //课外考试
                if (msgInfo != null) {
                    goExamGradeBookActivity(activity, msgInfo.sessionId);
                }
                break;
            }
            case 26: {
                NavigationUtil.goHomeworkStudentShow(activity, msgInfo.sessionId);
                break;
            }
            case 307:
                //作业视频下载
                MiscUtil.requestAlbumWrite(activity, false, new VoidCallback() {
                    @Override
                    public void callback() {
                        // The target is the app's video folder plus the server's file name and
                        // ".mp4".
                        String videoDir = String.valueOf(FileUtil.getVideoPath(activity));
                        String saveFileName = videoDir + File.separator + msgInfo.fileName + ".mp4";
                        // A file name containing separators or ".." can resolve outside the video
                        // folder; the canonical-path check stops the download quietly in that
                        // case.
                        if (!isInsideDirectory(videoDir, saveFileName)) {
                            return;
                        }
                        // Runs inside the permission callback, so the download starts only when
                        // MiscUtil.requestAlbumWrite calls it.
                        downloadForMessage(MessageObj.this, activity, msgInfo.downloadUrl, saveFileName);
                    }
                });
                break;

            case 999:
            {
                String url = msgInfo.btnUrl;
                if (TextUtils.isEmpty(url) && msgInfo instanceof NormalMessageInfo) {
                    url = ((NormalMessageInfo) msgInfo).url;
                }
                new UmuWebActivity.WebActivityBuilder(activity, url).open();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only new-style codes whose factory object implements IMessageReply handle replies; for any
     * other code the tap does nothing.
     */
    @Override
    public void onReplyButtonClick(Activity activity, String replyContent, ObjectCallback objectCallback) {
        if (isNewSingleType()) {
            MsgBase child = MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this);

            if (child instanceof IMessageReply) {
                ((IMessageReply) child).onReplyButtonClick(activity, replyContent, objectCallback);
            }
        }
    }

    /**
     * Old codes have no right button action.
     */
    @Override
    public void onRightButtonClick(Activity activity, ObjectCallback objectCallback) {
        if (isNewSingleType()) {
            MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).onRightButtonClick(activity, objectCallback);
        }
    }

    /**
     * Votes reach only factory objects that implement IMessageVote; all others ignore the tap.
     */
    @Override
    public void onVoteButtonClick(Activity activity, boolean isSupport, ObjectCallback messageObjectCallback) {
        if (isNewSingleType()) {
            MsgBase child = MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this);

            if (child instanceof IMessageVote) {
                ((IMessageVote) child).onVoteButtonClick(activity, isSupport, messageObjectCallback);
            }
        }
    }

    /**
     * Sets the bottom line of the card for study-task codes, and the prize hint for 6. Other old
     * codes leave the TextView unchanged.
     */
    @Override
    public void setBottomInfo(TextView textView) {
        if (isNewSingleType()) {
            MessageFactory.getDefault(NumberUtil.parseInt(type)).message(this).setBottomInfo(textView);
            return;
        }

        int intType = NumberUtil.parseInt(type);
        switch (intType) {
            case 400:
            case 401:
            case 402:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409: {
                if (null != msgInfo) {
                    // desc 1 is green, 2 is the error colour and 3 is Text3. 402 and 407 are
                    // always 2. 403, 404, 408 and 409 are 3 when nothing is unfinished and 2
                    // otherwise. 400, 401, 405 and 406 stay at 1.
                    int desc = 1;
                    switch (intType) {
                        case 403:
                        case 404:
                        case 408:
                        case 409:
                            desc = NumberUtil.parseInt(msgInfo.unfinishNum) == 0 ? 3 : 2;
                            break;
                        case 402:
                        case 407:
                            desc = 2;
                            break;
                        default:
                            break;
                    }
                    int textId;
                    if (desc == 2) {
                        textId = com.melsanor.support.ui.R.color.Error;
                    } else if (desc == 3) {
                        textId = com.melsanor.support.ui.R.color.Text3;
                    } else {
                        textId = com.melsanor.support.ui.R.color.green;
                    }

                    // Multiplying dueTime by 1000L turns seconds into milliseconds as a long
                    // before TimeFormat formats them as a local date and time.
                    SpannableString deadline = new NullSafeSpannableString(TimeFormat.formatDateTimeMinuteLocal(msgInfo.dueTime * 1000L));
                    deadline.setSpan(new ForegroundColorSpan(ContextCompat.getColor(XApplication.getContext(), textId)), 0, deadline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(deadline);
                }
                break;
            }

            case 6: {    // 抽奖消息
                // Clears any start, top, end or bottom drawable before setting the prize hint.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                textView.setText(XApplication.getInstance().getString(R.string.message_prize_hint, ConstantDisplayUtil.getWebsiteDomain()));
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Marks the message read locally by writing "1", the value that isRead checks.
     */
    public void setRead() {
        is_read = "1";
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes "." and ".." and follows symbolic
     * links, then checks that the target begins with the folder plus a separator. The separator
     * stops a sibling match: folder "/a/video" and target "/a/video2/x" fail, because "/a/video/"
     * is not a prefix. The folder itself also fails, and any IOException gives false.
     */
    private static boolean isInsideDirectory(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the headline for a submission, with both nouns normalised by sessionAutoCase first. A
     * fold count above 1, or an anonymous or nameless sender, uses the fold plural with fold_num
     * as both quantity and count. A named single sender gets the name and SubmittedTextHelper's
     * text. Without a submitted title, that text comes from the noun and the element type;
     * otherwise it comes from the submitted title, with no element type.
     */
    private void appendSessionSubmitTitle(Context context, NullSafeSpannableBuilder contentSpannable, SpannableString nameSpannable,
                                          String what, String submitTitle, ElementType submitTitleType1) {
        if (what != null) {
            what = sessionAutoCase(what);
        }
        if (submitTitle != null) {
            submitTitle = sessionAutoCase(submitTitle);
        }
        int count = NumberUtil.parseInt(fold_num);
        if (count > 1) {
            contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_title_session_fold, count, what, count));
        } else {
            if (isEmptyName()) {
                // In this branch the fold count is 1 or less, so the fold plural gets a small
                // quantity and count.
                contentSpannable.append(context.getResources().getQuantityString(R.plurals.message_title_session_fold, count, what, count));
            } else {
                contentSpannable.append(nameSpannable);
                String submitTitle1 = TextUtils.isEmpty(submitTitle) ? what : submitTitle;
                ElementType elementType = TextUtils.isEmpty(submitTitle) ? submitTitleType1 : null;
                contentSpannable.append(SubmittedTextHelper.getSubmittedText(elementType, submitTitle1));
            }
        }
    }

}
