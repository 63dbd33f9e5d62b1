/*
 * Adds a bottom bar with reply, upvote and downvote buttons to a text message card. initViews
 * finds the buttons and bindListeners attaches them, so the views must be found before listeners
 * are bound. bindData decides from the message's comment status and fold state which controls
 * show, and it fills the vote counts and highlight icons. Clicks go through onClick to
 * replyComment, which opens the comment box passed in by the creator and sends the text through
 * the message, or to vote, which sends the vote. Both show the host activity's progress bar until
 * the message reports back.
 */
package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

import app.callback3.ObjectCallback;

import comment.CommentBox;

/**
 * 带有回复投票操作的卡片
 */

public class MessageReplyVoteItem extends MessageTextItem {

    /**
     * Comment input box passed in by whoever builds this item and used only when replying.
     */
    public final CommentBox dialogHelper;
    /**
     * List that holds this item, kept only so it can be scrolled when the comment box opens.
     */
    public final RecyclerView recyclerView;

    public View bottomOperateView;
    public TextView replyButton;
    public TextView upvoteButton;
    public TextView downvoteButton;

    public MessageReplyVoteItem(ViewGroup parent, RecyclerView recyclerView, CommentBox dialogHelper) {
        this(R.layout.adapter_message_reply_vote, parent, recyclerView, dialogHelper);
    }

    /**
     * Lets subclasses supply their own layout, which must still contain rl_bottom_operate,
     * tv_reply, tv_upvote and tv_downvote because initViews looks them up.
     */
    public MessageReplyVoteItem(@LayoutRes int resource, ViewGroup parent, RecyclerView recyclerView, CommentBox dialogHelper) {
        super(resource, parent);
        this.recyclerView = recyclerView;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
        // This holder is the listener for all three buttons, and onClick tells them apart by view
        // id.
        replyButton.setOnClickListener(this);
        upvoteButton.setOnClickListener(this);
        downvoteButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomOperateView = findViewById(R.id.rl_bottom_operate);
        replyButton = (TextView) findViewById(R.id.tv_reply);
        upvoteButton = (TextView) findViewById(R.id.tv_upvote);
        downvoteButton = (TextView) findViewById(R.id.tv_downvote);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);

        // Without msgInfo the bar keeps whatever visibility, counts and icons an earlier bind gave
        // it.
        if (data.msgInfo == null) {
            return;
        }

        final String commentStatus = data.msgInfo.commentStatus;
        // A missing status counts as 1, which allows comments, so only a present status that
        // parses to something other than 1 hides the buttons.
        final int interactionStatus = commentStatus == null ? 1 : NumberUtil.parseInt(commentStatus);
        if (interactionStatus == 1) {
            // 允许评论
            replyButton.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.reply));
            replyButton.setVisibility(View.VISIBLE);
            upvoteButton.setVisibility(View.VISIBLE);
            downvoteButton.setVisibility(View.VISIBLE);
            bottomOperateView.setVisibility(View.VISIBLE);
        } else {
            // 不允许评论
            replyButton.setVisibility(View.GONE);
            upvoteButton.setVisibility(View.GONE);
            downvoteButton.setVisibility(View.GONE);
            bottomOperateView.setVisibility(View.GONE);
        }

        // This check runs after the comment-status branch, so it alone decides the bar's final
        // visibility: folded hides it, and unfolded shows it.
        if (data.isFold()) {
            bottomOperateView.setVisibility(View.GONE);
        } else {
            bottomOperateView.setVisibility(View.VISIBLE);

            // Counts go through parseInt and back to text, so the label shows the parsed number
            // rather than the raw string.
            upvoteButton.setText(String.valueOf(NumberUtil.parseInt(data.msgInfo.likeNumber)));
            downvoteButton.setText(String.valueOf(NumberUtil.parseInt(data.msgInfo.dislikeNumber)));
            // likeType 1 highlights upvote, 2 highlights downvote, and any other value greys both,
            // so every bind sets both icons.
            final int likeType = NumberUtil.parseInt(data.msgInfo.likeType);
            if (likeType == 1) {
                upvoteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_20_yellow, 0, 0, 0);
                downvoteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_20_999999, 0, 0, 0);
            } else if (likeType == 2) {
                upvoteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_20_999999, 0, 0, 0);
                downvoteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_20_yellow, 0, 0, 0);
            } else {
                upvoteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_20_999999, 0, 0, 0);
                downvoteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_20_999999, 0, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first, and then only the three bar buttons are
        // dispatched here.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_reply) {
            replyComment();
        } else if (id == R.id.tv_upvote) {
            vote(true);
        } else if (id == R.id.tv_downvote) {
            vote(false);
        }
    }

    /**
     * Does nothing when no message is bound.
     */
    public final void replyComment() {
        if (message == null) {
            return;
        }

        // The hint names the author through getFinalName so the box shows who is being replied to.
        final String hintText = XApplication.getInstance().getString(com.melsanor.i18n.R.string.reply_success_someone,
                message.getFinalName(activity));

        dialogHelper.showWithHint(hintText, new CommentBox.CommentBoxListener() {
            @Override
            public void onShow() {
                // 调整位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Puts the item at the top with offset min(0, listHeight - itemHeight). For
                // example, a list of 800 and an item of 300 give 0, so the item sits at the top.
                // An item of 1000 gives -200, which shifts it up so its bottom lines up with the
                // list's bottom.
                layoutManager.scrollToPositionWithOffset(getAdapterPosition(), Math.min(0, recyclerView.getMeasuredHeight() - itemView.getMeasuredHeight()));
            }

            @Override
            public void onHide() {

            }

            @Override
            public void comment(String c) {
                // 回复消息
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }

                // The progress bar is hidden whatever the outcome. Only a true result clears the
                // input and shows the success toast, and null counts as failure.
                message.onReplyButtonClick(activity, c, new ObjectCallback<Boolean>() {
                    @Override
                    public void callback(Boolean isSuccess) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgressBar();
                        }
                        if (isSuccess != null && isSuccess) {
                            dialogHelper.clearInput(true);
                            ToastUtil.showText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.reply_success));
                        }
                    }
                });
            }
        });
    }


    /**
     * Sends the vote through the message. The callback only hides the progress bar, so any change
     * to counts or icons depends on the message side rebinding the item.
     */
    public final void vote(boolean isUpvote) {
        if (message == null) {
            return;
        }

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressBar();
        }

        // The progress bar shown just above is hidden in the callback on success and failure
        // alike.
        message.onVoteButtonClick(activity, isUpvote, new ObjectCallback<Boolean>() {
            @Override
            public void callback(Boolean isSuccess) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }
        });
    }
}
