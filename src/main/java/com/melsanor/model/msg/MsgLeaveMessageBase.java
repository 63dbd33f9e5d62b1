/*
 * Gives leave-a-message notices their shared behavior. They have no card: card title and content
 * are null, the image type is -1 and a card tap is ignored. They use view type 15. Content and the
 * tap target are read from msgInfo cast to NormalMessageInfo, so subclasses only supply the title.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.melsanor.activity.web.activity.UmuWebActivity;

/**
 * 有新的留言
 */
public abstract class MsgLeaveMessageBase extends MsgBase {

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        return null;
    }

    @Override
    public int getCardImgType() {
        return -1;
    }

    @Override
    public int getViewType() {
        return 15;
    }

    @Override
    public void onCardClick(Activity activity) {
        //do nothing
    }

    @Override
    public void onItemClick(Activity activity) {
        // Casts msgInfo to NormalMessageInfo and opens its url with no explicit page title.
        String url = ((NormalMessageInfo)msgInfo).url;
        UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(activity, url);
        builder.open();
    }

    /**
     * 取消展示卡片
     */
    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        return null;
    }

    @Override
    public CharSequence getContent(Context context) {
        // The item content is the raw content field of the NormalMessageInfo.
        NormalMessageInfo messageInfo = (NormalMessageInfo) msgInfo;
        return messageInfo.content;
    }
}
