/*
 * Uses the reply-and-vote card with its own layout and also fills a replied-content line. All
 * reply, vote and visibility logic comes from MessageReplyVoteItem.
 */
package com.melsanor.activity.home.msg.item;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

import comment.CommentBox;

/**
 * 嵌套卡片的 回复投票卡片
 */
public class MessageReplyVoteNestingCardItem extends MessageReplyVoteItem {

    public TextView repliedContentView;

    public MessageReplyVoteNestingCardItem(ViewGroup parent, RecyclerView recyclerView, CommentBox dialogHelper) {
        // The nesting-card layout must hold every id the parent looks up as well as
        // tv_replied_content.
        super(R.layout.adapter_message_reply_vote_nesting_card, parent, recyclerView, dialogHelper);
    }

    @Override
    public void initViews() {
        super.initViews();
        repliedContentView = (TextView) findViewById(R.id.tv_replied_content);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        // Runs after the parent has set the bar, so the replied content is filled even when
        // msgInfo is missing.
        repliedContentView.setText(data.getRepliedContent(activity));
    }
}
