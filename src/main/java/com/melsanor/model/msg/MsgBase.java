/*
 * Base for every message row type. It holds the raw message object and its parsed info, and gives
 * defaults for the IMessage display and click methods. After message() binds an instance to a
 * message, msgInfo is never null, so subclasses read its fields without checks. By default the
 * card is shown, card and item are clickable, optional texts and urls are null, and buttons and
 * bottom info do nothing.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melsanor.support.ui.R;

import app.callback3.ObjectCallback;
import app.span.NullSafeSpannableBuilder;

public abstract class MsgBase implements IMessage {

    /**
     * Parsed payload of msgObj, never null once message() has run.
     */
    protected MessageInfo msgInfo;

    protected MessageObj msgObj;

    @Override
    public boolean isExpandTextContent() {
        // Guarded against an unbound instance, so this returns false before message() is called.
        return msgObj != null && msgObj.isExpandTextContent();
    }

    @Override
    public boolean isShowCard() {
        return true;
    }

    @Override
    public NullSafeSpannableBuilder getCardHint(Context context) {
        return null;
    }

    @Override
    public Object getCardIconUrl() {
        return null;
    }

    @Override
    public CharSequence getLineContent(Context context) {
        return null;
    }

    @Override
    public CharSequence getLineTitle(Context context) {
        return null;
    }

    @Override
    public CharSequence getRepliedContent(Context context) {
        return null;
    }

    @Override
    public String getCardImgUrl() {
        return null;
    }

    @Override
    public void onLeftButtonClick(Activity activity, ObjectCallback callback) {

    }

    @Override
    public void onRightButtonClick(Activity activity, ObjectCallback callback) {

    }

    @Override
    public int getLeftButtonTextColorResId(Activity activity) {
        return R.color.SubColor;
    }

    @Override
    public int getRightButtonTextColorResId(Activity activity) {
        return R.color.SubColor;
    }

    @Override
    public boolean getLeftButtonEnable() {
        return msgObj != null && msgObj.getLeftButtonEnable();
    }

    @Override
    public boolean cardClickable() {
        return true;
    }

    @Override
    public boolean itemClickable() {
        return true;
    }

    @Override
    public int getAvatarImageResource() {
        return 0;
    }

    @Override
    public String getLeftButtonText(Activity activity) {
        return null;
    }

    @Override
    public String getRightButtonText(Activity activity) {
        return null;
    }

    @Override
    public boolean isShowAchievement() {
        // Unlike the guarded methods, this reads msgObj directly and so requires message() first.
        // Only the exact string "1" turns it on, and a null level gives false.
        return "1".equals(msgObj.show_user_level);
    }

    @Override
    public void setBottomInfo(TextView tv) {
        // do nothing
    }

    public MsgBase message(@NonNull MessageObj msg) {
        msgObj = msg;
        msgInfo = msgObj.msgInfo;
        if (msgInfo == null) {
            // An empty MessageInfo is created and written back into msgObj, so the object and this
            // instance share one info.
            msgInfo = msgObj.msgInfo = new MessageInfo();
        }
        return this;
    }

}
