/*
 * Turns a submission deadline into a TimeLimitState that holds display strings and flags. Each
 * check converts the deadline from seconds to milliseconds and subtracts the current time to get
 * the gap. A gap of zero or less sets ended. A gap inside a threshold sets attention, and for
 * media it can set mediaLimited first. The error-code helpers handle server codes "40001" and
 * "40002", and buildSubmitFailure builds a failure title and hint from a SubmissionTimeBean.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;

import app.common.TimeFormat;
import app.submission.SubmissionTimeFormatter;

public abstract class TimeLimitHelper {

    /**
     * Its strings default to empty and its flags to false, so a state returned early needs no null
     * checks.
     */
    public static class TimeLimitState {

        public String title = "";
        public String message = "";

        public String detail = "";
        public boolean attention;
        public boolean ended;
        public boolean mediaLimited;

    }

    /**
     * 判断提交时间是否已经截止
     * @param context 上下文
     * @param endTimeSeconds 时间戳，单位（秒）
     * @param canResubmit 是否可重提
     * @param thresholdMillis 临近时间的阈值，单位（毫秒）
     * @return TimeLimitState
     */
    public static TimeLimitState checkSubmitTime(Context context,
                                                 long endTimeSeconds,
                                                 boolean canResubmit,
                                                 long thresholdMillis,
                                                 boolean isPractice) {
        TimeLimitState liveEvent = new TimeLimitState();
        // A zero deadline is treated as no deadline and yields the empty state.
        if (context == null || endTimeSeconds == 0) {
            return liveEvent;
        }
        // For example, with a deadline of 1,700,000,000 s and the current time 1,699,999,400,000
        // ms, the gap is 600,000 ms (ten minutes).
        long gap = endTimeSeconds * 1000L - System.currentTimeMillis();
        // A gap of exactly zero already counts as ended.
        if (gap <= 0) {
            liveEvent.ended = true;
            // 提交时间已过
            liveEvent.message = context.getString(R.string.session_submit_time_current_section_end_submitted);
        } else if (gap <= thresholdMillis) {
            // 温馨提示
            liveEvent.attention = true;
            // When resubmission is allowed, the title asks for confirmation, using practice or
            // homework wording. Otherwise it is a plain attention title.
            liveEvent.title = canResubmit
                    ? isPractice
                    ? context.getString(R.string.use_confirm_re_submit_practice)
                    : context.getString(R.string.session_submit_time_confirm_to_resubmit)
                    : context.getString(R.string.session_submit_time_attention_time);
            // The detail text embeds the remaining gap formatted as a localized duration.
            liveEvent.detail = context.getString(R.string.session_submit_time_attention_time_desc,
                    TimeFormat.formatDurationLocalized(context, gap));
        }
        return liveEvent;
    }

    /**
     * 判断提交时间是否已经截止
     * @param context 上下文
     * @param endTimeSeconds 时间戳，单位（秒）
     * @param mediaLimitSeconds 音频，视频限制的时间
     * @param canResubmit 是否可重提
     * @return TimeLimitState
     */
    public static TimeLimitState checkMediaLimit(Context context,
                                                 long endTimeSeconds,
                                                 String mediaLimitSeconds,
                                                 boolean canResubmit,
                                                 int allowVideo,
                                                 boolean isPractice) {
        TimeLimitState liveEvent = new TimeLimitState();
        if (context == null || endTimeSeconds == 0) {
            return liveEvent;
        }
        // The limit arrives as a seconds string. For example, "300" becomes 300,000 ms.
        long mediaLimit = NumberUtil.parseLong(mediaLimitSeconds) * 1000L;
        UMULog.e("TimeLimitHelper", "getMediaLimit : " + mediaLimit);
        // 再判断视频和音频
        long gap = endTimeSeconds * 1000L - System.currentTimeMillis();
        if (gap <= 0) {
            liveEvent.ended = true;
            // 提交时间已过
            liveEvent.message = context.getString(R.string.session_submit_time_current_section_end_submitted);
        } else if (gap <= mediaLimit && mediaLimit > 0L) {
            liveEvent.mediaLimited = true;
            // Only allowVideo values 1 and 2 set a title; any other value leaves the title empty
            // but still sets mediaLimited and the message.
            switch (allowVideo) {
                case 1:
                    liveEvent.title = context.getString(R.string.session_submit_time_can_not_add_audio_homework);
                    break;
                case 2:
                    liveEvent.title = isPractice
                            ? context.getString(R.string.use_can_not_record)
                            : context.getString(R.string.session_submit_time_no_record);
                    break;
                default:
                    break;
            }
            // The message embeds both the remaining gap and the media limit. Practice text
            // resolves through the passed context, and non-practice text through the top context.
            liveEvent.message = isPractice ? context.getString(R.string.use_before_practice_submit_time_tips,
                    TimeFormat.formatDurationLocalized(context, gap),
                    TimeFormat.formatDurationLocalized(context, mediaLimit)
            ) : XApplication.getTopContext().getString(R.string.session_submit_time_no_record_desc,
                    TimeFormat.formatDurationLocalized(context, gap),
                    TimeFormat.formatDurationLocalized(context, mediaLimit)
            );
        } else if (gap <= 30 * 60 * 1000) {
            // 温馨提示
            liveEvent.attention = true;
            liveEvent.title = canResubmit
                    ? isPractice
                    ? XApplication.getTopContext().getString(R.string.use_confirm_re_submit_practice)
                    : XApplication.getTopContext().getString(R.string.session_submit_time_confirm_to_resubmit)
                    : XApplication.getTopContext().getString(R.string.session_submit_time_attention_time);
            liveEvent.detail = XApplication.getTopContext().getString(R.string.session_submit_time_attention_time_desc,
                    TimeFormat.formatDurationLocalized(context, gap));
        }
        return liveEvent;
    }

    /**
     * 根据错误码，返回对应错误字符串
     * @param context 上下文
     * @param code 错误码
     * @return 对应错误提示
     */
    public static String getSubmitErrorTip(Context context, String code) {
        // A null context or an empty code gives an empty string, not a tip.
        if (context == null || TextUtils.isEmpty(code)) {
            return "";
        }
        // Any code other than the two submit-time codes also gives an empty string.
        switch (code) {
            case "40001":
                return context.getString(R.string.session_submit_time_current_section_not_start_submitt);
            case "40002":
                return context.getString(R.string.session_submit_time_current_section_end_submitted);
            default:
                return "";
        }
    }

    /**
     * Checks the same two codes that getSubmitErrorTip maps, so it is true exactly when that
     * method would return a tip for a non-null context.
     */
    public static boolean isSubmitTimeError(String code) {
        return "40001".equals(code) || "40002".equals(code);
    }

    /**
     * Sets no flags, only a title and a message. The message is the end hint from
     * SubmissionTimeFormatter, and the title uses practice or homework wording.
     */
    public static TimeLimitState buildSubmitFailure(Context context, SubmissionTimeBean time, boolean isPractice) {
        TimeLimitState liveEvent = new TimeLimitState();
        liveEvent.message = SubmissionTimeFormatter.getEndHint(context, time);
        liveEvent.title = isPractice
                ? context.getString(R.string.use_practice_submit_failed)
                : context.getString(R.string.session_submit_time_homework_fail);
        return liveEvent;
    }
}
