/*
 * Shared base for planet messages that carry a reply. getContent renders "reply", then the bold
 * replier name with its medal, then the trimmed reply text. getRepliedContent puts the same name
 * prefix before the trimmed original content. Both go through getRepliedNameSpannableString, which
 * prefers the replier named in msgInfo and otherwise uses the current teacher. Reply and vote
 * button clicks do nothing here, and the view type is fixed at 9.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import app.callback3.ObjectCallback;
import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;
import com.melsanor.model.UserMedal;
import com.melsanor.util.MiscUtil;

public abstract class MsgPlanetWithReplyVoteBase extends MsgPlanetBase implements IMessageReply, IMessageVote {

    @Override
    public CharSequence getContent(Context context) {
        NullSafeSpannableBuilder contentString = new NullSafeSpannableBuilder();
        contentString.append(context.getString(R.string.reply));
        contentString.append(" ");
        contentString.append(getRepliedNameSpannableString(context));
        // A null reply text leaves only "reply" plus the name prefix. Otherwise the text is
        // trimmed of surrounding whitespace before it is appended.
        String replyCommentContent = msgInfo.replyCommentContent;
        if(replyCommentContent != null){
            contentString.append(replyCommentContent.trim());
        }
        return contentString;
    }

    @Override
    public CharSequence getRepliedContent(Context context) {
        NullSafeSpannableBuilder contentString = new NullSafeSpannableBuilder();
        contentString.append(getRepliedNameSpannableString(context));
        // msgInfo must be a NormalMessageInfo at runtime, or this cast throws ClassCastException.
        String repliedContent = ((NormalMessageInfo) msgInfo).content;
        if(repliedContent != null){
            contentString.append(repliedContent.trim());
        }
        return contentString;
    }

    @NonNull
    public CharSequence getRepliedNameSpannableString(Context context) {
        String studentName = null;
        NullSafeSpannableBuilder messageBuilder = new NullSafeSpannableBuilder();

        UserMedal userMedal = null;
        // 如果消息中有回复的同学的名字，就优先取，否则获取老师自己的名字
        if(msgInfo != null && !TextUtils.isEmpty(msgInfo.replyStudentName)){
            studentName = msgInfo.replyStudentName;
            userMedal = msgInfo.replyUserMedal;
        }else{
            // If no teacher is returned, studentName and userMedal both stay null and are passed
            // on as null to ellipsize and the medal lookup.
            Teacher teacher = Teacher.newInstance();
            if(teacher != null){
                studentName = teacher.teacherName;
                userMedal = teacher.userMedalType;
            }
        }

        SpannableString nameStringBuilder = new NullSafeSpannableString(MiscUtil.ellipsize(studentName));
        // Bolds the whole name, exclusive on both ends, so the medal and separator appended
        // afterwards stay in the normal weight.
        nameStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, nameStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageBuilder.append(nameStringBuilder);
        SpannableString medalSpannableString = UserMedal.getSpannableString(context, userMedal, true);

        messageBuilder.append(medalSpannableString);

        // The separator depends on the medal. With a medal the line reads "name[medal]: ". Without
        // one the medal string is empty and the line reads "name : ", with a space before the
        // colon.
        messageBuilder.append(medalSpannableString.length() > 0 ? ": " : " : ");
        return messageBuilder;
    }

    @Override
    public void onReplyButtonClick(Activity activity, String tip, ObjectCallback callback) {

    }

    @Override
    public void onVoteButtonClick(Activity activity, boolean cancelDislike, ObjectCallback callback) {

    }

    @Override
    public int getViewType() {
        return 9;
    }
}
