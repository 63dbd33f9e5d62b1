/*
 * Renders the notice that a comment under a topic got a reply, in a layout that also carries a
 * line title. The title is the sender's name, an optional role label and a fixed localized
 * sentence. The line title is a forward prefix, then a name in the Text3 color, then a colon. That
 * name is the message's replyStudentName, or the current Teacher's name when msgInfo is null or
 * the reply name is empty.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;
import com.melsanor.util.MiscUtil;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

/**
 * 话题下评论被回复（针对老师转发提醒）
 *
 */
public class MsgPlanetForwardCreatorWhenCommentReplied extends MsgPlanetWithLineBase {
    private static volatile MsgBase defaultInstance;
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetForwardCreatorWhenCommentReplied.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetForwardCreatorWhenCommentReplied();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public int getViewType() {
        return 22;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        // The role label is appended only when the base class returns one.
        SpannableString roleSSU = this.getRoleSpan(context);
        if (roleSSU != null) {
            spannableString.append(roleSSU);
        }
        String placeHolder = context.getString(R.string.message_title_planet_forward_creator_when_comment_replied);
        spannableString.append(placeHolder);
        return spannableString;
    }

    @Override
    public CharSequence getLineTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        String forward = context.getString(R.string.forward_to);
        spannableString.append(forward);
        String temp = null;
        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.replyStudentName)) {
            temp = msgInfo.replyStudentName;
        } else {
            // If Teacher.newInstance returns null, temp stays null and is passed unchanged to
            // MiscUtil.ellipsize.
            Teacher teacher = Teacher.newInstance();
            if (teacher != null)
                temp = teacher.teacherName;
        }
        String name = MiscUtil.ellipsize(temp);
        SpannableString ssu = new NullSafeSpannableString(name);
        int colorText3 = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3);
        // The color span runs from 0 to the length of the ellipsized name only. The forward prefix
        // and the trailing colon keep the default color.
        ssu.setSpan(new ForegroundColorSpan(colorText3), 0, ssu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(ssu);
        spannableString.append(":");
        return spannableString;
    }
}
