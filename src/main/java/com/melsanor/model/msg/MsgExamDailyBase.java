/*
 * Base for exam-daily message types, which share view type 3, card image type 2 and no body text.
 * Their card is built from the message title, the activity date and the question count. Tapping
 * the card or the item opens shareUrl in a web page, and message() tags each produced message with
 * session type "10".
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

import app.common.TimeFormat;

public abstract class MsgExamDailyBase extends MsgBase {

    @Override
    public CharSequence getContent(Context context) {
        return null;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public void onCardClick(Activity activity) {
        onItemClick(activity);
    }

    @Override
    public void onItemClick(Activity activity) {
        // A null or empty shareUrl makes the click do nothing.
        String shareUrl = msgInfo.shareUrl;
        if(!TextUtils.isEmpty(shareUrl)){
            new UmuWebActivity.WebActivityBuilder(activity, shareUrl)
                    .open();
        }
    }

    @Override
    public MsgBase message(@NonNull MessageObj messageObj) {
        // Whatever the base class builds is returned, with only its sessionType overwritten.
        MsgBase msg = super.message(messageObj);

        // 修改sessionType
        msg.msgInfo.sessionType = String.valueOf(10);

        return msg;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // Only NormalMessageInfo carries a title; any other info type yields an empty card title.
        if(msgInfo instanceof NormalMessageInfo){
            builder.append(((NormalMessageInfo)msgInfo).title);
        }
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();

        // 日期
        String date = TimeFormat.formatMonthDayLocalized(msgInfo.activityTime * 1000L);
        // activityTime is multiplied by 1000L before formatting, so the product is computed in
        // long arithmetic. The date is followed by a space and the question-count text.
        builder.append(date);

        // 题目
        builder.append(" ");
        builder.append(context.getString(R.string.exam_daily_notice_question_num, msgInfo.questionNum));

        return builder;
    }
}
