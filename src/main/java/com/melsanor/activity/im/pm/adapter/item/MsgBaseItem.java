/*
 * Renders one private-chat message row. The row has a shared frame (time header, avatar, sending
 * spinner, failure icon and reason) and a content area where each subclass inflates and fills its
 * own layout. The Item base calls initViews and bindListeners to build the row, then calls
 * bindData on each bind. bindData mirrors the row for sent or received messages, shows send
 * status, decides whether the time header shows, and finally calls the subclass's bindContent.
 * Long-pressing the content opens a menu whose delete path either removes a failed message from
 * the local database or asks the server to delete it, then removes the message from the chat
 * adapter.
 */
package com.melsanor.activity.im.pm.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.activity.im.pm.adapter.PrivateMessageChatAdapter;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.activity.im.pm.view.textselect.TextSelectMenu;
import com.melsanor.activity.web.activity.ProfileActivity;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.MsgFail;
import com.melsanor.dao.MsgFailDao;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.message.ApiPrivateMessageMessageDelete;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MiscUtil;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import app.common.TimeFormat;

import privatemsg.PrivateMessageHelper;

/**
 * 私聊消息ItemView基类
 */
public abstract class MsgBaseItem extends Item<Msg> implements View.OnClickListener, View.OnLongClickListener {

    public TextView timeText;

    public AvatarCircleImageView avatarView;
    public ProgressBar sendProgress;
    public ImageView failureIcon;
    public TextView failureText;
    public LinearLayout bodyLayout;
    public FrameLayout contentLayout;
    /**
     * Owning adapter; needsTimeHeader, updateAdapterMsg and subclasses act on it only when it is a
     * PrivateMessageChatAdapter. With any other adapter type the time header always shows and
     * deletions leave the list untouched.
     */
    public RecyclerView.Adapter adapterContainer;

    //当前用户的umuId
    public final String currentUserId;

    /**
     * Resolves the current user's id once per item; when Teacher.newInstance() returns null the id
     * becomes an empty string rather than null.
     */
    public MsgBaseItem(RecyclerView.Adapter adapterContainer, ViewGroup viewGroup) {
        super(com.melsanor.R.layout.adapter_msg_base, viewGroup);
        this.adapterContainer = adapterContainer;

        Teacher teacher = Teacher.newInstance();

        currentUserId = teacher == null ? "" : teacher.encryptUmuId;
    }

    /**
     * 是否是他人发送的消息
     *
     * @return true, 此消息不是当前用户发送的
     */
    public boolean isReceivedMessage() {
        // A null currentUserId counts every message as received; otherwise a message is received
        // when its sender account differs from the current user's id.
        String fromAccount = data.getFromAccount();
        return currentUserId == null || !currentUserId.equals(fromAccount);
    }

    /**
     * Called last in bindData, after the shared frame is updated, to fill the subclass's own views
     * from data.
     */
    public abstract void bindContent();

    /**
     * Layout that initViews inflates into contentLayout.
     */
    public abstract int getContentLayoutRes();

    /**
     * Called from bindListeners to look up the subclass layout's views, which exist only after
     * initViews has inflated getContentLayoutRes into contentLayout.
     */
    public abstract void findContentViews();

    @Override
    public void initViews() {
        timeText = (TextView) findViewById(com.melsanor.R.id.tv_message_time);
        avatarView = (AvatarCircleImageView) findViewById(com.melsanor.R.id.iv_message_avatar);
        sendProgress = (ProgressBar) findViewById(com.melsanor.R.id.pb_message_progress);
        failureIcon = (ImageView) findViewById(com.melsanor.R.id.iv_message_failure);
        failureText = (TextView) findViewById(com.melsanor.R.id.tv_message_info);
        bodyLayout = (LinearLayout) findViewById(com.melsanor.R.id.ll_body);
        contentLayout = (FrameLayout) findViewById(com.melsanor.R.id.fl_message_content);

        // 头像设置水波纹前景
        avatarView.setForeground(ContextCompat.getDrawable(activity, com.melsanor.R.drawable.ripple_black_oval));

        // Inflates the subclass layout as a child of contentLayout, which is what lets
        // findContentViews find its views later.
        View.inflate(activity, getContentLayoutRes(), contentLayout);
    }

    @Override
    public void bindListeners(Context context) {
        avatarView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // Subclass view lookup happens here, once when listeners are attached, rather than on
        // every bind.
        findContentViews();
        contentLayout.setOnLongClickListener(this);
    }

    @Override
    public void bindData(int position, final Msg data) {
        boolean received = isReceivedMessage();
        // Received messages lay out left to right and the current user's own messages right to
        // left. This mirrors avatar and bubble to the opposite side without a second layout.
        bodyLayout.setLayoutDirection(received ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);

        //设置显示头像
        avatarView.setAvatar(data.getFromAvatar());

        // Status 1 is sending and 3 is send-failed per the comments below; any other value hides
        // both the spinner and the failure indicators.
        int status = data.getStatus();

        //消息状态: 正在发送(菊花转动)
        sendProgress.setVisibility(showProgressWhenSending() && status == 1 ? View.VISIBLE : View.GONE);

        //消息状态: 发送失败(感叹号标识)
        failureIcon.setVisibility(status == 3 ? View.VISIBLE : View.GONE);

        //消息发送失败原因
        if (status == 3) {
            // Failure reasons 2 and 3 get their own messages. Anything else falls back to a
            // network message, which uses the image wording when the message type is 2.
            failureText.setVisibility(View.VISIBLE);
            int reason = data.getFailureReason();
            String content;
            switch (reason) {
                case 2:
                    content = XApplication.getTopContext().getString(R.string.msg_send_failure_other_out_enterprise);
                    break;
                case 3:
                    content = XApplication.getTopContext().getString(R.string.msg_send_failure_other_logged_off);
                    break;
                default:
                    long type = data.getType();
                    if (type == 2) {
                        content = XApplication.getTopContext().getString(R.string.msg_send_failure_network_image);
                    } else {
                        content = XApplication.getTopContext().getString(R.string.msg_send_failure_network);
                    }
                    break;
            }
            failureText.setText(content);
        } else {
            failureText.setVisibility(View.GONE);
        }

        // 时间显示
        if (needsTimeHeader(data)) {
            // Shown as a relative day from the message time; needsTimeHeader decides when the
            // header appears.
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeFormat.formatRelativeDay(activity, data.getTime()));
        } else {
            timeText.setVisibility(View.GONE);
        }

        // The ripple is set as the content's foreground so it draws over whatever bubble
        // background the subclass applies; subclasses pick it through getBackgroundRes.
        contentLayout.setForeground(ContextCompat.getDrawable(activity, getBackgroundRes()));

        // Kept last so subclass binding runs after the shared frame has been updated for this
        // message.
        bindContent();
    }

    /**
     * 发送中是否显示菊花动画
     *
     * @return true, 显示
     */
    public boolean showProgressWhenSending() {
        // Subclasses return false to keep the small spinner hidden while sending, as MsgImgItem
        // does because it shows its own progress bar.
        return true;
    }

    /**
     * 获取背景资源ID
     *
     * @return 资源ID
     */
    public int getBackgroundRes() {
        return com.melsanor.R.drawable.drawable_ripple_corner_dp4;
    }

    @Override
    public void onClick(View v) {
        // An avatar tap opens the sender's profile from their home URL; an empty or null URL does
        // nothing.
        if (v == avatarView) {
            String fromAccount = data.getFromHomeUrl();

            if (!TextUtils.isEmpty(fromAccount)) {
                new ProfileActivity.ProfileActivityBuilder(activity, fromAccount)
                        .setTitle("")
                        .open();
            }
        } else if (v == contentLayout) {
            onContentClick();
        }
    }

    /**
     * Hook for taps on the content area; the base does nothing.
     */
    public void onContentClick() {
        // do nothing
    }

    @Override
    public boolean onLongClick(View v) {
        showPopupMenu();
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    /**
     * Returns true unless msg has an earlier neighbour in the adapter's list sent less than five
     * minutes before it. Example: a previous message at 10:00:00 and msg at 10:04:59 differ by
     * 299000 ms, below 300000, so there is no header. At 10:05:00 the difference equals 300000 and
     * the header shows.
     */
    public final boolean needsTimeHeader(Msg msg) {
        if (adapterContainer instanceof PrivateMessageChatAdapter) {
            List<Msg> messages = ((PrivateMessageChatAdapter) adapterContainer).getMessages();
            if (messages != null) {
                // indexOf uses Msg.equals and returns -1 when msg is absent; both -1 and 0 fall
                // through to true, so the first message and messages not found in the list get a
                // header.
                int position = messages.indexOf(msg);
                if (position > 0) {
                    Msg prev = messages.get(position - 1);
                    return msg.getTime() - prev.getTime() >= (5 * 60 * 1000); // 5分钟
                }
            }
        }
        return true;
    }

    /**
     * Builds a two-column popup anchored on the content. Copy is offered only for type 1 messages
     * and delete for every message.
     */
    public void showPopupMenu() {
        TextSelectMenu.TextSelectMenuBuilder builder = new TextSelectMenu.TextSelectMenuBuilder(contentLayout);
        builder.setSpanCount(2);

        if (data.getType() == 1) {
            builder.addItem(0, XApplication.getTopContext().getString(R.string.Copy), this::copyContent);
        }

        builder.addItem(0, XApplication.getTopContext().getString(R.string.del), this::showDeleteDialog);
        builder.build().show();
    }

    /**
     * Copies the whole message content, unlike the selection-based copy in MsgTextItem.
     */
    public final void copyContent() {
        MiscUtil.copyToClipboard(activity, data.getContent());
        ToastUtil.showText(XApplication.getTopContext().getString(R.string.copy_success));
    }

    /**
     * Asks for confirmation; only the positive button leads to deleteMessage, and cancel just
     * closes the dialog.
     */
    public final void showDeleteDialog() {
        new MaterialDialog.Builder(activity)
                .title(XApplication.getTopContext().getString(R.string.dialog_title_delete_messge))
                .content(XApplication.getTopContext().getString(R.string.dialog_content_delete_messge))
                .positiveText(XApplication.getTopContext().getString(R.string.del))
                .negativeText(XApplication.getTopContext().getString(R.string.Cancel))
                .onPositive(this::onDeleteConfirmed)
                .show();
    }

    /**
     * Dialog callback shape; both arguments are ignored and the message is deleted.
     */
    public final void onDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        deleteMessage();
    }

    /**
     * The session id serves both as the local query key and as the other user's id in the server
     * request.
     */
    public final void deleteMessage() {
        String toAccount = data.getSessionId();
        int status = data.getStatus();

        if (status == 3) { // 发送失败的消息, 仅删除本地记录
            AbstractDao dao = DaoManager.INSTANCE.getUserDaoSession().getMsgFailDao();
            // A failed message is looked up in the MsgFail table by session, session type 0 and
            // uuid. greenDAO's unique() returns null when nothing matches, which the check below
            // covers.
            MsgFail msgFail = (MsgFail) dao.queryBuilder()
                    .where(MsgFailDao.Properties.SessionId.eq(toAccount),
                            MsgFailDao.Properties.SessionType.eq(0),
                            MsgFailDao.Properties.Uuid.eq(data.getUuid()))
                    .unique();
            if (msgFail != null) {
                dao.delete(msgFail);
            }

            // The row leaves the adapter whether or not a database row was found.
            updateAdapterMsg();
        } else { // 其他消息通过接口删除
            // Server delete for messages that did not fail, identified by the current user id, the
            // other user id and the message id.
            ApiPrivateMessageMessageDelete body = new ApiPrivateMessageMessageDelete();
            body.umuId = currentUserId;
            body.otherUmuId = toAccount;
            body.messageId = data.getId();

            ApiObj apiObj = body.buildApiObj();

            // Only success removes the row from the list. Failures hand the error id to
            // PrivateMessageHelper, and toasts are suppressed for codes it marks as blocking.
            ApiCallback callback = new ApiCallback() {
                @Override
                public void success(String id, String content, ApiObj apiObj) {
                    updateAdapterMsg();
                }

                @Override
                public void failure(String id, String content, String threeEncryGoalVal) {
                    PrivateMessageHelper.handleSendErrorCode(id);
                }

                @Override
                public void onToast(int code, String msg) {
                    if (!PrivateMessageHelper.isBlockingErrorCode(code)) {
                        super.onToast(code, msg);
                    }
                }

                @Override
                public void start() {
                    // The host's progress bar is shown here and hidden in end, but only when the
                    // host is a BaseActivity.
                    if (MsgBaseItem.this.activity instanceof BaseActivity) {
                        ((BaseActivity) MsgBaseItem.this.activity).showProgressBar();
                    }
                }

                @Override
                public void end() {
                    if (MsgBaseItem.this.activity instanceof BaseActivity) {
                        ((BaseActivity) MsgBaseItem.this.activity).hideProgressBar();
                    }
                }
            };

            ApiAgent.request(apiObj, callback);
        }
    }

    /**
     * Removes this item's message from the chat adapter; with any other adapter type nothing
     * changes.
     */
    public final void updateAdapterMsg() {
        if (adapterContainer instanceof PrivateMessageChatAdapter) {
            ((PrivateMessageChatAdapter) adapterContainer).removeMessage(data);
        }
    }
}
