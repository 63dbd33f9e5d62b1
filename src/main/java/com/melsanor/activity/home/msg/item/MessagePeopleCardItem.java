/*
 * Message row showing an avatar, title, relative time, unread dot, an optional card and an
 * optional more button. bindData keeps the bound MessageObj, and body and card clicks hand it the
 * activity. The more button opens a popup with one close entry. Choosing it shows a confirmation
 * whose text can carry an inline icon. Confirming sends an ApiGroupNoticeSet with openNotice false
 * for the message's group, and CloseNoticeCallback handles the progress bar and the success event.
 */
package com.melsanor.activity.home.msg.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.http.api.body.group.ApiGroupNoticeSet;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.view.MessagePeopleCardView;

import popup2.ItemListPopup;

import app.span.CenteredImageSpan;

import app.dialog3.DialogHelper;

import app.common.TimeFormat;

public class MessagePeopleCardItem extends Item<MessageObj> implements View.OnClickListener, ItemListPopup.OnItemSelectListener {

    public View bodyView;
    public AvatarLayout avatarLayout;
    public TextView titleView;
    public TextView timeView;
    public View dotView;
    public View moreView;
    public MessagePeopleCardView cardView;

    /**
     * Set only by bindData with non-null data; the click handlers and the confirm action read it.
     */
    public MessageObj messageObj;

    public MessagePeopleCardItem(ViewGroup parent) {
        super(R.layout.adapter_message_people_card, parent);
    }

    // Gives CloseNoticeCallback access to the host activity
    public static Activity getShowLoadingActivity(MessagePeopleCardItem item) {
        return item.activity;
    }

    /**
     * All four getters return the same activity; the callback tests one and casts another.
     */
    public static Activity getShowLoadingTarget(MessagePeopleCardItem item) {
        return item.activity;
    }

    public static Activity getHideLoadingActivity(MessagePeopleCardItem item) {
        return item.activity;
    }

    public static Activity getHideLoadingTarget(MessagePeopleCardItem item) {
        return item.activity;
    }

    @Override
    public void bindListeners(Context target) {
        // The more button is wired in bindData instead, and only when it is shown.
        if (bodyView != null) {
            bodyView.setOnClickListener(this);
        }
        if (cardView != null) {
            cardView.setOnClickListener(this);
        }
    }

    @Override
    public void initViews() {
        avatarLayout = findViewById(R.id.iv_avatar);
        titleView = findViewById(R.id.tv_message_title);
        timeView = findViewById(R.id.tv_time);
        dotView = findViewById(R.id.v_dot);
        moreView = findViewById(R.id.iv_more);
        bodyView = findViewById(R.id.fl_body);
        cardView = findViewById(R.id.fl_card);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_body) {
            messageObj.onItemClick(activity);
        } else if (id == R.id.fl_card) {
            messageObj.onCardClick(activity);
        } else if (id == R.id.iv_more) {
            ItemListPopup popup = new ItemListPopup(activity);
            popup.addIconResItem(R.drawable.ic_toolbar_del, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_close_message));
            popup.setListener(this);
            popup.showAtAnchor(v);
        }
    }

    @Override
    public void bindData(int position, MessageObj data) {
        // Null data leaves the previous binding and messageObj unchanged.
        if (data == null) {
            return;
        }
        messageObj = data;

        if (data.isShowGroupClose()) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(this);
        } else {
            moreView.setVisibility(View.GONE);
        }

        int imageResId = data.getAvatarImageResource();
        // A non-zero resource id means a local image, with the level reset to 0. Otherwise the
        // avatar, level and achievement come from the message.
        if (imageResId != 0) {
            avatarLayout.setImageResource(imageResId);
            avatarLayout.updateLevel(0, false);
        } else {
            avatarLayout.setAvatarWithLevel(data.getAvatar(), data.getLevel(), data.isShowAchievement());
        }

        CharSequence title = data.getTitle(activity);
        titleView.setText(title);

        long time = NumberUtil.parseLong(data.msg_time);
        // msg_time is in seconds, so "1700000000" becomes 1700000000000 ms before formatting. A
        // parsed 0 leaves the time blank.
        String timeText = time == 0 ? "" : TimeFormat.formatTimeAgo(activity, time * 1000);
        timeView.setText(timeText);

        // INVISIBLE keeps the dot's space, so the layout does not shift once the message is read.
        dotView.setVisibility(data.isRead() ? View.INVISIBLE : View.VISIBLE);

        if (cardView != null) {
            if (!data.isShowCard()) {
                cardView.setVisibility(View.GONE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                cardView.setData(data);
                // A disabled card ignores clicks, as the body does at the end when itemClickable
                // is false.
                cardView.setEnabled(data.cardClickable());
            }
        }

        bodyView.setEnabled(data.itemClickable());
    }

    @Override
    public void onItemSelected(PopupItem popupItem, String item) {
        // The popup reports the chosen label, so the single close entry is matched by comparing
        // that label with the same string resource.
        if (!XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_close_message).equals(item)) {
            return;
        }

        String content;
        // One text is used when both VersionTypeHelper checks pass, and the global text otherwise.
        if (VersionTypeHelper.isCn() && VersionTypeHelper.isRawCn()) {
            content = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_close_group_message);
        } else {
            content = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_close_group_message_global);
        }

        SpannableString spannableString = new SpannableString(content);
        int alertIndex = content.indexOf("$alert$");
        // "$alert$" is 7 characters long, so the span covers exactly its first occurrence and
        // draws the icon in its place. Text without the placeholder gets no icon.
        if (alertIndex != -1) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_notice_close);
            // Bounds at intrinsic size give the image span its drawn size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(
                    span,
                    alertIndex,
                    alertIndex + 7,
                    1
            );
        }

        DialogHelper.showTwoButtonDialog(
                activity,
                XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_notice_close_title),
                spannableString,
                XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel),
                XApplication.getTopContext().getString(com.melsanor.i18n.R.string.OK),
                null,
                (dialog, which) -> {
                    // 确认
                    ApiGroupNoticeSet apiGroupNoticeSet = new ApiGroupNoticeSet();
                    apiGroupNoticeSet.openNotice = false;
                    // The group id is read when OK is pressed, from the message the row holds at
                    // that moment. It is passed to the callback for its success event.
                    String groupId = messageObj.msgInfo.groupId;
                    apiGroupNoticeSet.objId = groupId;
                    // The request turns notices off for this group id, with objType "1".
                    apiGroupNoticeSet.objType = "1";
                    ApiAgent.request(apiGroupNoticeSet.buildApiObj(), new CloseNoticeCallback(MessagePeopleCardItem.this, groupId));
                }
        );
    }

}
