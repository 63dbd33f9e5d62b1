package com.melsanor.activity.home.msg.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.view.MessageCardView;

import android.content.Context;

import app.common.TimeFormat;

/**
 * Base row of the message centre: the sender's avatar, the message title, its time and unread dot,
 * the body (a tap runs the message's item action) and the card under it (a tap runs the card
 * action). Subclass layouts add their own views beside these ids; a layout without one of them
 * leaves that part out.
 */
public abstract class MessageBaseItem extends Item<MessageObj> {

    public AvatarLayout avatarLayout;
    public TextView titleView;
    public TextView timeView;
    public View dotView;
    public View bodyView;
    public MessageCardView cardView;

    /** The message last bound (a null bind keeps the previous one). */
    public MessageObj message;

    public MessageBaseItem(@LayoutRes int resource, ViewGroup parent) {
        super(resource, parent);
    }

    @Override
    public void initViews() {
        avatarLayout = findViewById(R.id.iv_avatar);
        titleView = findViewById(R.id.tv_message_title);
        timeView = findViewById(R.id.tv_time);
        dotView = findViewById(R.id.v_dot);
        bodyView = findViewById(R.id.fl_body);
        cardView = findViewById(R.id.fl_card);
    }

    @Override
    public void bindListeners(Context context) {
        // Own listeners, so that subclasses handling their buttons in onClick do not take these.
        if (bodyView != null) {
            bodyView.setOnClickListener(v -> {
                if (message != null) {
                    message.onItemClick(activity);
                }
            });
        }
        if (cardView != null) {
            cardView.setOnClickListener(v -> {
                if (message != null) {
                    message.onCardClick(activity);
                }
            });
        }
    }

    @Override
    public void bindData(int position, MessageObj data) {
        if (data == null) {
            return;
        }
        message = data;

        if (avatarLayout != null) {
            int imageResId = data.getAvatarImageResource();
            // A local image wins over the sender's avatar and shows no level.
            if (imageResId != 0) {
                avatarLayout.setImageResource(imageResId);
                avatarLayout.updateLevel(0, false);
            } else {
                avatarLayout.setAvatarWithLevel(data.getAvatar(), data.getLevel(), data.isShowAchievement());
            }
        }
        if (titleView != null) {
            titleView.setText(data.getTitle(activity));
        }
        if (timeView != null) {
            // msg_time is in seconds; 0 shows no time.
            long time = NumberUtil.parseLong(data.msg_time);
            timeView.setText(time == 0 ? "" : TimeFormat.formatTimeAgo(activity, time * 1000));
        }
        if (dotView != null) {
            dotView.setVisibility(data.isRead() ? View.INVISIBLE : View.VISIBLE);
        }
        if (cardView != null) {
            if (data.isShowCard()) {
                cardView.setVisibility(View.VISIBLE);
                cardView.bindMessage(data, null);
                cardView.setEnabled(data.cardClickable());
            } else {
                cardView.setVisibility(View.GONE);
            }
        }
        if (bodyView != null) {
            bodyView.setEnabled(data.itemClickable());
        }
    }
}
