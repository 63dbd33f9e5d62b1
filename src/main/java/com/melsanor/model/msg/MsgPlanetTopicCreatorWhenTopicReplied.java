/*
 * Supplies the title for a reply on a topic the user created: the sender's name followed by a
 * fixed localized phrase. The reply content, replied-to content and view type come from
 * MsgPlanetWithReplyVoteBase. getDefault lazily creates the one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;

import com.melsanor.i18n.R;

public class MsgPlanetTopicCreatorWhenTopicReplied extends MsgPlanetWithReplyVoteBase {

    /**
     * Volatile, so the double-checked lock below publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if(defaultInstance == null){
            synchronized (MsgPlanetTopicCreatorWhenTopicReplied.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgPlanetTopicCreatorWhenTopicReplied();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgObj.getNameStringBuilder(context));
        builder.append(context.getString(R.string.message_title_planet_topic_creator_when_topic_replied));
        return builder;
    }
}
