package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.PrivateMessage;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.message.ApiPrivateMessageDelete;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.ui.SwipeMenuLayout;
import com.melsanor.util.NavigationUtil;

import badge.UnreadBadgeHelper;

/**
 * 私信item
 */

public class PrivateMessageItem extends Item<PrivateMessage> implements View.OnClickListener {
    SwipeMenuLayout swipeMenuLayout;
    View rootView;
    AvatarCircleImageView avatarView;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    TextView unreadCountView;
    TextView deleteView;

    public PrivateMessageItem(ViewGroup parent) {
        super(R.layout.adapter_message_last_private, parent);
    }

    /**
     * Read by DeleteCallback when the request finishes, so this returns whatever message is bound
     * at that moment.
     */
    PrivateMessage getMessageForDelete() {
        return data;
    }

    /**
     * Also read on success; its unreadCount is the amount removed from the private-message total.
     */
    PrivateMessage getMessageForUnread() {
        return data;
    }

    @Override
    public void bindListeners(Context context) {
        swipeMenuLayout.setSwipeEnable(true);
        rootView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        swipeMenuLayout = (SwipeMenuLayout) findViewById(R.id.swipeMenuLayout);
        rootView = findViewById(R.id.rl_main);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        // The swipe action is labelled "hide", and confirming it sends a delete request.
        deleteView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hide));

        avatarView = (AvatarCircleImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_msg_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_msg_content);
        unreadCountView = (TextView) findViewById(R.id.tv_unread_count);
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            NavigationUtil.goPrivateChat(activity, data.umuId);
        } else if (v == deleteView) {
            showHideConfirm();
        }
    }

    private void showHideConfirm() {
        // The swipe menu is closed before the confirmation dialog opens.
        swipeMenuLayout.closeMenu();
        new MaterialDialog.Builder(activity)
                .title(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_title_hide_privary_message))
                .content(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_hide_privary_message))
                .positiveText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hide))
                .negativeText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel))
                .onPositive(this::onHideConfirmed).show();
    }

    private void onHideConfirmed(MaterialDialog dialog, DialogAction which) {
        ApiPrivateMessageDelete apiObj = new ApiPrivateMessageDelete();
        // The own id is sent in encrypted form, and the other party's id as stored in data.
        apiObj.umuId = TeacherUtil.getEncryptAccountId();
        apiObj.otherUmuId = data.umuId;
        ApiAgent.request(apiObj.buildApiObj(), new DeleteCallback(this));
    }

    @Override
    public void bindData(int position, PrivateMessage data) {
        // Null data leaves the previous row content unchanged.
        if (data == null) {
            return;
        }
        avatarView.setAvatar(data.getAvatar(activity));
        nameView.setText(data.getName(activity));
        timeView.setText(data.getTime(activity));
        contentView.setText(data.getDisplayContent(activity));
        UnreadBadgeHelper.showCount(data.unreadCount, unreadCountView);
    }
}
