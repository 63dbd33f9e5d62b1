package com.melsanor.activity.home.msg.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.activity.home.msg.item.MessageBGSimpleTextItem;
import com.melsanor.activity.home.msg.item.MessageMarkAllReadItem;
import com.melsanor.activity.home.msg.item.MessageNormalItem;
import com.melsanor.activity.home.msg.item.MessagePeopleCardItem;
import com.melsanor.activity.home.msg.item.MessageReplyTextItem;
import com.melsanor.activity.home.msg.item.MessageReplyVoteItem;
import com.melsanor.activity.home.msg.item.MessageReplyVoteNestingCardItem;
import com.melsanor.activity.home.msg.item.MessageSimpleTextItem;
import com.melsanor.activity.home.msg.item.MessageSimpleTextSingleButtonItem;
import com.melsanor.activity.home.msg.item.MessageSingleButtonItem;
import com.melsanor.activity.home.msg.item.MessageStudyTaskItem;
import com.melsanor.activity.home.msg.item.MessageTalkSubmitItem;
import com.melsanor.activity.home.msg.item.MessageTextItem;
import com.melsanor.activity.home.msg.item.MessageUniversalItem;
import com.melsanor.activity.home.msg.item.MessageYellowLineItem;
import com.melsanor.activity.home.msg.item.learningtasknotify.departmentmanager.DeptGroupNotifyItem;
import com.melsanor.activity.home.msg.item.learningtasknotify.departmentmanager.DeptProgramNotifyItem;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.model.msg.learningtasknotify.departmentmanager.DeptGroupNotifyMessageInfo;
import com.melsanor.model.msg.learningtasknotify.departmentmanager.DeptProgramNotifyMessageInfo;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.touch.message.MessageEnrollTeacherItem;

import comment.CommentBox;

/**
 * The messages of one message channel, newest first, each in the row its view type names
 * (MessageObj.getViewType: 3 the legacy image-and-text row, 7 plain text, 9 a reply vote...);
 * universal messages and department notices have rows of their own. The channel's mark-all-read
 * row, when shown, is the list's header.
 */
public class DynamicMessageAdapter extends AloneRecycleViewAdapter<MessageObj> {

    /** Rows that the message's view type does not name (BaseRecyclerViewAdapter keeps -1, -2). */
    private static final int VIEW_UNIVERSAL = -101;
    private static final int VIEW_DEPT_GROUP = -102;
    private static final int VIEW_DEPT_PROGRAM = -103;
    /** A course enrolment for its teacher to review (type 304): allow and refuse in the row. */
    private static final int VIEW_ENROLL_TEACHER = -104;

    public final MessageConstant.MessageType messageType;
    /** The channel's mark-all-read row (the list's header), when shown. */
    private MessageMarkAllReadItem markAllReadItem;
    /** The reply box of the rows that reply in place (votes, comments), made on first use. */
    private CommentBox commentBox;

    public DynamicMessageAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener loadMoreListener,
                                 MessageConstant.MessageType messageType) {
        super(activity, recyclerView, loadMoreListener);
        this.messageType = messageType;
    }

    /** Shows the channel's mark-all-read row above the messages. */
    public void setMarkAllReadItem(MessageMarkAllReadItem item) {
        markAllReadItem = item;
        item.setAdapter(this);
        setHeaderView(item.itemView);
    }

    /**
     * After the channel was marked read on the server: every message shown turns read and the
     * mark-all-read row, its count now 0, folds away.
     */
    public void markAllRead() {
        for (MessageObj message : getItems()) {
            message.setRead();
        }
        if (markAllReadItem != null) {
            markAllReadItem.bindUnreadCount(false, true, 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemViewType(int position) {
        MessageObj message = getItems().get(position);
        if (message.isUniversalMessage()) {
            return VIEW_UNIVERSAL;
        }
        if (message.msgInfo instanceof DeptGroupNotifyMessageInfo) {
            return VIEW_DEPT_GROUP;
        }
        if (message.msgInfo instanceof DeptProgramNotifyMessageInfo) {
            return VIEW_DEPT_PROGRAM;
        }
        if (NumberUtil.parseInt(message.type) == 304) {
            return VIEW_ENROLL_TEACHER;
        }
        return message.getViewType();
    }

    private CommentBox commentBox() {
        if (commentBox == null) {
            commentBox = new CommentBox(activity, activity.getString(com.melsanor.i18n.R.string.reply));
        }
        return commentBox;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Item item;
        switch (viewType) {
            case VIEW_UNIVERSAL:
                item = new MessageUniversalItem(parent);
                break;
            case VIEW_DEPT_GROUP:
                item = new DeptGroupNotifyItem(parent);
                break;
            case VIEW_DEPT_PROGRAM:
                item = new DeptProgramNotifyItem(parent);
                break;
            case VIEW_ENROLL_TEACHER:
                item = new MessageEnrollTeacherItem(parent);
                break;
            case -5:
                item = new MessageBGSimpleTextItem(parent);
                break;
            case 6:
                item = new MessageStudyTaskItem(parent);
                break;
            case 7:
                item = new MessageSimpleTextItem(parent);
                break;
            case 9:
                item = new MessageReplyVoteItem(parent, recyclerView, commentBox());
                break;
            case 14:
                item = new MessageSingleButtonItem(parent);
                break;
            case 15:
                item = new MessageTextItem(parent);
                break;
            case 16:
                item = new MessageSimpleTextSingleButtonItem(parent);
                break;
            case 19:
                item = new MessageTalkSubmitItem(parent, recyclerView, commentBox());
                break;
            case 20:
                item = new MessageReplyTextItem(parent);
                break;
            case 21:
                item = new MessageReplyVoteNestingCardItem(parent, recyclerView, commentBox());
                break;
            case 22:
                item = new MessageYellowLineItem(parent);
                break;
            case 23:
                item = new MessagePeopleCardItem(parent);
                break;
            default:
                // 3 and any type without a row of its own: the image-and-text row with its button.
                item = new MessageNormalItem(parent);
                break;
        }
        item.setAdapter(this);
        return item;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ((Item) holder).bind(position, getItems().get(position));
    }
}
