package com.melsanor.model.msg;

import android.content.Context;

/**
 * Planet messages shown with a yellow line under the text: the subclass names the line (who
 * answered or replied), the line carries the reply itself.
 */
public abstract class MsgPlanetWithLineBase extends MsgPlanetBase {

    @Override
    public abstract CharSequence getLineTitle(Context context);

    @Override
    public CharSequence getLineContent(Context context) {
        String reply = msgInfo == null ? null : msgInfo.replyContent;
        return reply == null ? null : reply.trim();
    }
}
