/*
 * Base row for department-manager learning-task notifications in a message list, inflating one
 * shared layout and filling it from a MessageObj. initViews looks up the header and task views
 * once and sends row clicks to onContentClick. bindData checks the message with matchesMessage,
 * stores it, then fills the header (avatar, title, relative time, unread dot) before the task
 * block (download tips, name, due date, assigner, owner). Subclasses supply only the match test
 * and the text pieces, which read messageObj and messageInfo, so those getters work only after
 * bindData has accepted a message.
 */
package com.melsanor.activity.home.msg.item.learningtasknotify.departmentmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.msg.MessageInfo;
import com.melsanor.model.msg.MessageObj;

import app.common.TimeFormat;
import app.span.NullSafeSpannableBuilder;

/**
 * T is the message-info type the subclass renders; bindData casts msgInfo to it unchecked, so
 * matchesMessage must accept only instances of T.
 */
public abstract class DeptBaseNotifyItem<T extends MessageInfo> extends Item<MessageObj> {
    /**
     * Both fields are replaced on each accepted bindData call and keep their earlier values when a
     * message is rejected.
     */
    public MessageObj messageObj;
    public T messageInfo;

    public AvatarLayout avatarView;
    public TextView titleView;
    public TextView timeView;
    public View dotView;

    public TextView taskNameView;
    public TextView dueDateView;
    public TextView assignerView;
    public TextView ownerView;
    public TextView downloadTipsView;


    public DeptBaseNotifyItem(ViewGroup parent) {
        super(R.layout.adapter_message_learning_task_notification, parent);
    }

    @Override
    public void bindListeners(Context context) {
    }

    @Override
    public void initViews() {
        findHeaderViews();
        findTaskViews();
        // Routing clicks through a method reference lets subclasses override onContentClick; the
        // base version does nothing.
        itemView.setOnClickListener(this::onContentClick);
    }

    @Override
    public void bindData(int position, MessageObj messageObj) {
        // A non-matching message leaves every view showing whatever the previous bind put there.
        if (!matchesMessage(messageObj)) {
            return;
        }

        this.messageObj = messageObj;
        this.messageInfo = (T) messageObj.msgInfo;
        bindHeader();
        bindTaskInfo();
    }

    public void onContentClick(View v) {
    }

    public abstract boolean matchesMessage(MessageObj messageObj);

    private void findHeaderViews() {
        avatarView = (AvatarLayout) findViewById(R.id.iv_avatar);
        titleView = (TextView) findViewById(R.id.tv_message_title);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        timeView = (TextView) findViewById(R.id.tv_time);
        dotView = findViewById(R.id.v_dot);
    }

    private void findTaskViews() {
        taskNameView = (TextView) findViewById(R.id.tv_learning_task_name);
        dueDateView = (TextView) findViewById(R.id.tv_learning_task_due_date);
        assignerView = (TextView) findViewById(R.id.tv_assigner);
        ownerView = (TextView) findViewById(R.id.tv_owner);
        downloadTipsView = (TextView) findViewById(R.id.tv_learning_task_download_excel_tips);
    }

    private void bindHeader() {
        avatarView.setAvatarWithLevel(
                messageObj.getAvatar(),
                messageObj.getLevel(),
                messageObj.isShowAchievement()
        );
        titleView.setText(getMessageTitle());
        timeView.setText(getTimeText());
        // INVISIBLE rather than GONE keeps the dot's space in the layout when the message is read.
        dotView.setVisibility(messageObj.isRead() ? View.INVISIBLE : View.VISIBLE);
    }

    private void bindTaskInfo() {
        // The tips text takes the website domain as a format argument and does not depend on the
        // message.
        downloadTipsView.setText(XApplication.getTopContext().getString(
                com.melsanor.i18n.R.string.learning_task_download_excel_tips,
                ConstantDisplayUtil.getWebsiteDomain()
        ));
        taskNameView.setText(getCourseNameText());
        dueDateView.setText(getDueDateText());
        bindAssigner();
        bindOwner();
    }

    public abstract String getMessageTitle();

    public abstract NullSafeSpannableBuilder getCourseNameText();

    public abstract NullSafeSpannableBuilder getDueDateText();

    public abstract String getAssignerText();

    public abstract String getOwnerText();

    /**
     * Null or empty text hides the view with GONE, collapsing its space; bindOwner applies the
     * same rule to the owner line.
     */
    public final void bindAssigner() {
        String assignerText = getAssignerText();
        if (!TextUtils.isEmpty(assignerText)) {
            assignerView.setVisibility(View.VISIBLE);
            assignerView.setText(assignerText);
        } else {
            assignerView.setVisibility(View.GONE);
        }
    }

    public final void bindOwner() {
        String ownerText = getOwnerText();
        if (!TextUtils.isEmpty(ownerText)) {
            ownerView.setVisibility(View.VISIBLE);
            ownerView.setText(ownerText);
        } else {
            ownerView.setVisibility(View.GONE);
        }
    }

    public final String getTimeText() {
        // msg_time is in seconds: a parsed 1000 becomes 1000000 ms before relative formatting, and
        // a parsed value of 0 yields an empty time label.
        long time = NumberUtil.parseLong(messageObj.msg_time);
        if (time == 0) {
            return "";
        }
        return TimeFormat.formatTimeAgo(activity, time * 1000);
    }
}
