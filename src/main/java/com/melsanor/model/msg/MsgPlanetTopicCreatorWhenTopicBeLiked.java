/*
 * Builds the title for a notice that a topic the user created was liked. Several likes are folded
 * into one plural sentence, and a single like names the sender. getDefault lazily creates the one
 * shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

public class MsgPlanetTopicCreatorWhenTopicBeLiked extends MsgPlanetBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if(defaultInstance == null){
            synchronized (MsgPlanetTopicCreatorWhenTopicBeLiked.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgPlanetTopicCreatorWhenTopicBeLiked();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();

        // fold_num arrives as a string and is parsed here. A value of "3" picks the plural branch
        // and passes 3 both as the quantity and as the format argument, so no name is shown. A
        // value of 1 or less takes the else branch, which prefixes the sender's name.
        int foldNum = NumberUtil.parseInt(msgObj.fold_num);
        if(foldNum > 1){
            builder.append(context.getResources().getQuantityString(R.plurals.message_title_planet_topic_creator_when_topic_be_liked_p, foldNum, foldNum));
        }else{
            builder.append(msgObj.getNameStringBuilder(context));
            builder.append(context.getString(R.string.message_title_planet_topic_creator_when_topic_be_liked));
        }

        return builder;
    }
}
