/*
 * Builds the row for an assessment reminder about unfinished work, covering either one task or a
 * folded batch. The title picks an upcoming-expiry text or a red-labelled overdue text from the
 * message time, the end time and the days count. The bottom line shows the end time in green, or
 * in red once it has passed, and a tap opens the task link. msgInfo and msgObj must be set through
 * message() first.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.activity.web.activity.UmuWebActivity;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

import app.common.TimeFormat;

/**
 * 未完成提交/逾期提醒
 */
public class MsgAssessmentExpirationReminder extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentExpirationReminder.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentExpirationReminder();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    /**
     * A reminder is folded when it covers more than one task, so a taskCount of 1 or 0 counts as a
     * single task.
     */
    private boolean isFold() {
        return msgInfo.taskCount > 1;
    }

    @Override
    public int getAvatarImageResource() {
        // Only a folded reminder without its own avatar gets the fixed submit icon. Every other
        // case defers to the superclass.
        return isFold() && TextUtils.isEmpty(msgObj.avatar)
                ? com.melsanor.R.drawable.ic_message_submit
                : super.getAvatarImageResource();
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        final boolean isFold = isFold();
        final int days = msgInfo.days, taskCount = msgInfo.taskCount;
        final long nowTime = NumberUtil.parseLong(msgObj.msg_time);
        final long dueTime = msgInfo.endTime;
        // The overdue branch is taken when the message was sent after the end time, or when days
        // is zero or negative. For example, days 2 with msg_time past endTime still lands here and
        // picks the days-overdue text.
        if (nowTime > dueTime || days <= 0) {
            String start = "";
            // The unfinished label takes its text from the top context but its Error color from
            // the given context.
            SpannableString ss = new SpannableString(XApplication.getTopContext().getString(R.string.message_unfinished));
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(ss);
            builder.append(" ");
            StringBuilder title;
            // A days value of exactly 0 selects the due-today wording. Any other value, positive
            // or negative, is passed in as the day count.
            if (days == 0) {
                if (isFold) {
                    title = new StringBuilder(context.getString(R.string.message_assessment_tasks_overdue_today_batch, taskCount));
                } else {
                    title = new StringBuilder(context.getString(R.string.message_assessment_tasks_overdue_today));
                }
            } else {
                if (isFold) {
                    title = new StringBuilder(context.getString(R.string.message_assessment_tasks_overdue_batch, taskCount, days));
                } else {
                    title = new StringBuilder(context.getString(R.string.message_assessment_tasks_overdue, days));
                }
            }
            builder.append(title.insert(0, start).toString());
        } else {
            String start = "";
            StringBuilder title;
            // For example, taskCount 3 and days 2 before the end time give the batch expiry text
            // formatted with 3 and 2.
            if (isFold) {
                title = new StringBuilder(context.getString(R.string.message_assessment_tasks_expiry_batch, taskCount, days));
            } else {
                title = new StringBuilder(context.getString(R.string.message_assessment_tasks_expiry, days));
            }
            builder.append(title.insert(0, start).toString());
        }
        return builder;
    }

    @Override
    public void onItemClick(Activity activity) {
        new UmuWebActivity.WebActivityBuilder(activity, msgInfo.taskLink)
                .setTitle("")
                .open();
    }

    @Override
    public void setBottomInfo(TextView tv) {
        tv.setVisibility(View.VISIBLE);
        final long nowTime = NumberUtil.parseLong(msgObj.msg_time);
        final long dueTime = msgInfo.endTime;
        int colorId = com.melsanor.support.ui.R.color.green;
        // A message time equal to the end time keeps the green color. Only a strictly later time
        // turns it red.
        if (nowTime > dueTime) {
            colorId = com.melsanor.support.ui.R.color.Error;
        }
        // endTime is compared with msg_time as it stands and is multiplied by 1000 only for
        // formatting.
        NullSafeSpannableString extraTextSpan = new NullSafeSpannableString(TimeFormat.formatDateTimeMinuteLocal(dueTime * 1000));
        extraTextSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(XApplication.getInstance(), colorId)),
                0, extraTextSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(extraTextSpan);
    }

}
