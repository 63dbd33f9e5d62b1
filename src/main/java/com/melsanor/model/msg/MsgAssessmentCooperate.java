/*
 * Renders an assessment cooperate notice that cannot be tapped. Its title is the sender's name,
 * taken from msgObj, followed by a fixed localized phrase.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 协作者
 */
public class MsgAssessmentCooperate extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentCooperate.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentCooperate();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Returning false here and in itemClickable overrides the base class's true, and the click
     * handlers below do nothing either way.
     */
    @Override
    public boolean cardClickable() {
        return false;
    }

    @Override
    public boolean itemClickable() {
        return false;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(@NonNull Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // Requires message() to have set msgObj first. The name part comes from the message
        // object, not from msgInfo.
        builder.append(msgObj.getNameStringBuilder(context));
        builder.append(context.getString(R.string.message_assessment_cooperate));
        return builder;
    }

    @Override
    public void onCardClick(Activity activity) {

    }

    @Override
    public void onItemClick(Activity activity) {

    }

}
