/*
 * Turns a SubmissionTimeBean into display strings and a status badge. Each method switches on
 * participate_status, where 1 is not started, 2 is in progress and 3 is ended, per the labels in
 * applyStatusStyle. It also checks which of accept_submission_time and refuse_submission_time are
 * set, and 0 means that time is absent. Each time is multiplied by 1000L into milliseconds before
 * TimeFormat formats it. The Nullable methods return null for null arguments, an unknown status,
 * or a needed time of 0. The NonNull methods return an empty string instead.
 */
package app.submission;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.base.XApplication;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.i18n.R;

import app.common.TimeFormat;

public abstract class SubmissionTimeFormatter {

    /**
     * Builds one of three forms: the start time plus the start label; the end time plus the end
     * label; or the start, the "to" label, a line break and the end. Example: with status 1,
     * accept 1000 and refuse 0, the result is the formatted 1000000 ms, a space, then the start
     * label.
     */
    @Nullable
    public static String getTimeRangeText(Context context, SubmissionTimeBean studyTimeBean) {
        if (context == null || studyTimeBean == null) {
            return null;
        }

        String time = null;
        switch (studyTimeBean.participate_status) {
            // Not started: an accept time is required. The refuse time only chooses between the
            // start-label form and the range form.
            case 1: {
                if (studyTimeBean.accept_submission_time != 0) {
                    if (studyTimeBean.refuse_submission_time == 0) {
                        // The L suffix makes the product long. An accept time of 1700000000
                        // becomes 1700000000000 ms without int overflow.
                        time = TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L) + " " + context.getString(R.string.session_submit_time_start_submission);
                    } else {
                        time = TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L) + " " + context.getString(R.string.session_submit_time_to) + "\n" + TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L);
                    }
                }
                break;
            }
            // In progress: runs when either time is set. A refuse time with no accept time gives
            // the end time and end label alone.
            case 2: {
                if (studyTimeBean.accept_submission_time != 0 || studyTimeBean.refuse_submission_time != 0) {
                    // refuse is 0 here, so the outer test guarantees that accept is nonzero.
                    if (studyTimeBean.refuse_submission_time == 0) {
                        time = TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L) + " " + context.getString(R.string.session_submit_time_start_submission);
                    } else {
                        if (studyTimeBean.accept_submission_time == 0) {
                            time = TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L) + " " + context.getString(R.string.session_submit_time_end_submission);
                        } else {
                            // This branch and case 3 read their labels from the XApplication
                            // instance, while the other branches use the passed context.
                            time = TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L) + " " + XApplication.getInstance().getString(R.string.session_submit_time_to) + "\n" + TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L);
                        }
                    }
                }
                break;
            }
            // Ended: a refuse time is required. With no accept time, only the end time and end
            // label are shown.
            case 3: {
                if (studyTimeBean.refuse_submission_time != 0) {
                    if (studyTimeBean.accept_submission_time == 0) {
                        time = TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L) + " " + XApplication.getInstance().getString(R.string.session_submit_time_end_submission);
                    } else {
                        time = TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L) + " " + XApplication.getInstance().getString(R.string.session_submit_time_to) + "\n" + TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L);
                    }
                }
                break;
            }
        }
        // Statuses other than 1, 2 and 3 skip every case, so time stays null.
        return time;
    }

    /**
     * Returns a single-line hint whose date includes the year. Status 1 uses the start time and
     * status 2 the end time. Status 3 gives a fixed ended text with no date. Each case needs its
     * matching time to be nonzero, or the result is null.
     */
    @Nullable
    public static String getStartHint(Context context, SubmissionTimeBean studyTimeBean) {
        if (context == null || studyTimeBean == null) {
            return null;
        }

        String time = null;
        switch (studyTimeBean.participate_status) {
            case 1: {
                if (studyTimeBean.accept_submission_time != 0) {
                    time = TimeFormat.formatDateTimeWithYear(studyTimeBean.accept_submission_time * 1000L) + " " + context.getString(R.string.session_submit_time_start_submission);
                }
                break;
            }
            case 2: {
                if (studyTimeBean.refuse_submission_time != 0) {
                    time = TimeFormat.formatDateTimeWithYear(studyTimeBean.refuse_submission_time * 1000L) + " " + context.getString(R.string.session_submit_time_end_submission);
                }
                break;
            }
            case 3: {
                if (studyTimeBean.refuse_submission_time != 0) {
                    // refuse_submission_time is only tested here, never shown.
                    time = context.getString(R.string.session_submit_time_end_submitted);
                }
                break;
            }
        }
        return time;
    }

    /**
     * Fills formatted string resources with minute-precision times as arguments, rather than
     * joining labels with spaces and line breaks.
     */
    @Nullable
    public static String getTimeStatusText(Context context, SubmissionTimeBean studyTimeBean) {
        if (context == null || studyTimeBean == null) {
            return null;
        }

        String statusText = null;

        switch (studyTimeBean.participate_status) {
            case 1: {
                if (studyTimeBean.accept_submission_time != 0) {
                    // Without an end time, only the start date is filled in. Otherwise the from-to
                    // resource takes the start date then the end date as its two arguments.
                    if (studyTimeBean.refuse_submission_time == 0) {
                        statusText = context.getString(R.string.session_submit_time_will_start_on_1, TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L));
                    } else {
                        statusText = context.getString(R.string.session_submit_time_is, TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L), TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L));
                    }
                }
                break;
            }
            // Statuses 2 and 3 need a refuse time and ignore accept_submission_time.
            case 2: {
                if (studyTimeBean.refuse_submission_time != 0) {
                    statusText = context.getString(R.string.session_submit_time_will_be_end, TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L));
                }
                break;
            }
            case 3: {
                if (studyTimeBean.refuse_submission_time != 0) {
                    statusText = context.getString(R.string.session_submit_time_has_be_end, TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L));
                }
                break;
            }
        }
        return statusText;
    }

    /**
     * Never returns null. Null arguments, status 2 and any unknown status all give an empty
     * string.
     */
    @NonNull
    public static String getEndHint(Context context, SubmissionTimeBean studyTimeBean) {
        if (context == null || studyTimeBean == null) {
            return "";
        }

        String timeStatus = "";
        switch (studyTimeBean.participate_status) {
            case 1:
                // With no accept time, a fixed not-started text is shown instead of a date.
                if (studyTimeBean.accept_submission_time == 0) {
                    timeStatus = context.getString(R.string.session_submit_time_current_section_not_start_submitt);
                } else {
                    timeStatus = context.getString(R.string.session_submit_time_will_be_start, TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L));
                }
                break;
            case 3:
                // Same pattern for ended: a fixed text when the refuse time is 0, otherwise a
                // sentence with the end date.
                if (studyTimeBean.refuse_submission_time == 0) {
                    timeStatus = context.getString(R.string.session_submit_time_current_section_end_submitted);
                } else {
                    timeStatus = context.getString(R.string.session_submit_time_has_ended_on, TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.refuse_submission_time * 1000L));
                }
                break;
        }
        return timeStatus;
    }

    /**
     * Works like getEndHint for status 1. Status 3 always gives the fixed ended text whatever
     * refuse_submission_time holds, and status 2 gives an empty string.
     */
    @NonNull
    public static String getCurrentSectionText(Context context, SubmissionTimeBean studyTimeBean) {
        if (context == null || studyTimeBean == null) {
            return "";
        }

        String timeStatus = "";
        switch (studyTimeBean.participate_status) {
            case 1:
                if (studyTimeBean.accept_submission_time == 0) {
                    timeStatus = context.getString(R.string.session_submit_time_current_section_not_start_submitt);
                } else {
                    timeStatus = context.getString(R.string.session_submit_time_current_section_submit, TimeFormat.formatDateTimeMinuteDefault(studyTimeBean.accept_submission_time * 1000L));
                }
                break;
            case 3:
                timeStatus = context.getString(R.string.session_submit_time_current_section_end_submitted);
                break;
        }
        return timeStatus;
    }

    /**
     * Sets the label and a red, green or grey background for statuses 1, 2 and 3. Any other status
     * leaves the TextView's current text and background as they were. A null argument skips all
     * changes.
     */
    public static void applyStatusStyle(Context context, SubmissionTimeBean data, TextView tvStatus) {
        if (context == null || data == null || tvStatus == null) {
            return;
        }
        switch (data.participate_status) {
            case 1:
                //未开始
                tvStatus.setText(context.getString(R.string.session_submit_time_not_yet));
                tvStatus.setBackgroundResource(com.melsanor.R.drawable.drawable_submission_red);
                break;
            case 2:
                //进行中
                tvStatus.setText(context.getString(R.string.session_submit_time_progress));
                tvStatus.setBackgroundResource(com.melsanor.R.drawable.drawable_submission_green);
                break;
            case 3:
                //已结束
                tvStatus.setText(context.getString(R.string.session_submit_time_over));
                tvStatus.setBackgroundResource(com.melsanor.R.drawable.drawable_submission_grey);
                break;
        }
    }
}
