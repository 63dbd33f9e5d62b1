/*
 * Shows a person-centered message card: an avatar with optional level, a role label chosen from
 * the message type, a title and optional content. setData stores the message, refreshes the
 * avatar, then fills the text views and decides whether the title is vertically centered. The
 * views are looked up once in initViews and reused on every setData call.
 */
package com.melsanor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.model.msg.MessageObj;

import imageload.ImageUrlRules;

public class MessagePeopleCardView extends FrameLayout {

    public AvatarLayout avatarLayout;
    public TextView roleView;
    public TextView titleView;
    public TextView contentView;
    public MessageObj message;

    public MessagePeopleCardView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MessagePeopleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessagePeopleCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflated without attaching and then added, so the fetched views belong to this card's
        // single child.
        View contentView = LayoutInflater.from(context).inflate(R.layout
                .partial_people_message_card, this, false);
        addView(contentView);
        avatarLayout = contentView.findViewById(R.id.iv_card_avatar);
        roleView = contentView.findViewById(R.id.tv_card_role);
        titleView = contentView.findViewById(R.id.tv_card_title);
        this.contentView = contentView.findViewById(R.id.tv_card_content);
    }

    public final void refreshAvatar() {
        // Does nothing without a message and its msgInfo; the avatar URL passes through
        // ImageUrlRules.appendWidthOrDp, the level is parsed as a number, and it is shown only
        // when showUserLevel is exactly "1".
        if (message == null || message.msgInfo == null) return;
        avatarLayout.setAvatarWithLevel(ImageUrlRules.appendWidthOrDp(message.msgInfo.userAvatar,
                true), NumberUtil.parseInt(message.msgInfo.userLevel), "1".equals(message.msgInfo
                .showUserLevel));
    }

    public void setData(@NonNull MessageObj message) {
        this.message = message;
        Context context = this.getContext();
        refreshAvatar();
        // The message type string is parsed; 314 shows the mentor label, 313 the student label,
        // and any other value hides the role view.
        final int type = NumberUtil.parseInt(message.type);
        if (type == 314) {
            roleView.setVisibility(VISIBLE);
            roleView.setText(context.getString(com.melsanor.i18n.R.string.message_mentor));
        } else if (type == 313) {
            roleView.setVisibility(VISIBLE);
            roleView.setText(context.getString(com.melsanor.i18n.R.string.course_show_student));
        } else {
            roleView.setVisibility(GONE);
        }
        titleView.setText(message.getCardTitle(context));
        CharSequence contentStr = message.getCardContent(context);
        // Null or empty content hides the content view.
        if (contentStr != null && contentStr.length() != 0) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(contentStr);
        } else {
            contentView.setVisibility(GONE);
        }
        contentView.setMaxLines(message.getContentMaxLines());
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView
                .getLayoutParams();
        // There is no hint line here, so the title centers whenever content is hidden, and the
        // rule is removed otherwise so a rebound card does not keep it.
        if (layoutParams != null) {
            if (contentView.getVisibility() == GONE) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
    }

}
