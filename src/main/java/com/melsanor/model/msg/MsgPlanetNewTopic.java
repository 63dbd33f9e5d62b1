/*
 * Builds the title for new content in a planet: the sender's name, an optional role label and a
 * sentence chosen by the message's contentType. Type 1 gives the new-topic sentence, 2 the
 * new-answer sentence and 3 the new-comment sentence. getDefault shares one lazily created
 * instance.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.SpannableString;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 新话题
 *
 */
public class MsgPlanetNewTopic extends MsgPlanetBase {
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetNewTopic.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetNewTopic();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        // The role label is optional; when getRoleSpan returns null, nothing is added.
        SpannableString roleSSU = this.getRoleSpan(context);
        if (roleSSU != null) {
            spannableString.append(roleSSU);
        }
        // Any other contentType matches no case, so the title ends after the name and role label
        // with no sentence at all.
        int contentType = NumberUtil.parseInt(msgInfo.contentType);
        switch (contentType) {
            case 1:// 话题
                String placeHolder = context.getString(R.string.message_title_planet_new_topic);
                spannableString.append(placeHolder);
                break;
            case 2:// 答案
                placeHolder = context.getString(R.string.message_title_planet_new_answer);
                spannableString.append(placeHolder);
                break;
            case 3:// 评论
                placeHolder = context.getString(R.string.message_title_planet_new_talk);
                spannableString.append(placeHolder);
                break;
        }

        return spannableString;
    }
}
