/*
 * Renders the evaluator's notice of new assessment tasks. The title carries the sender's name and
 * the task count, and the bottom line shows the due time, colored by whether the message came
 * after it. A tap opens the message's url when the info is a NormalMessageInfo. getViewType
 * returns the same value as the expiration reminder, and every method reads the msgObj and msgInfo
 * set by message().
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.support.ui.R;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

import app.common.TimeFormat;

public class MsgAssessmentNewForEvaluator extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentNewForEvaluator.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentNewForEvaluator();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // taskCount is turned into a String before formatting, so the resource receives it as
        // text. For example, a name plus a count of 4 becomes the arguments name and "4".
        builder.append(context.getString(com.melsanor.i18n.R.string.message_title_assessment_new_for_evaluator,
                msgObj.name, String.valueOf(msgInfo.taskCount)));
        return builder;
    }

    @Override
    public void onItemClick(Activity activity) {
        // Only a NormalMessageInfo carries a url to open.
        if (!(msgInfo instanceof NormalMessageInfo)) {
            return;
        }
        new UmuWebActivity.WebActivityBuilder(activity, ((NormalMessageInfo) msgInfo).url)
                .setTitle("")
                .open();
    }

    @Override
    public void setBottomInfo(TextView tv) {
        tv.setVisibility(View.VISIBLE);
        final long nowTime = NumberUtil.parseLong(msgObj.msg_time);
        // Reads dueTime where the expiration reminder reads endTime. The color and formatting
        // steps are otherwise the same, including the scaling by 1000.
        final long dueTime = msgInfo.dueTime;
        int colorId = R.color.green;
        // The color stays green when the message time equals or precedes the due time.
        if (nowTime > dueTime) {
            colorId = R.color.Error;
        }
        NullSafeSpannableString extraTextSpan = new NullSafeSpannableString(TimeFormat.formatDateTimeMinuteLocal(dueTime * 1000));
        extraTextSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(XApplication.getInstance(), colorId)),
                0, extraTextSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(extraTextSpan);
    }

}
