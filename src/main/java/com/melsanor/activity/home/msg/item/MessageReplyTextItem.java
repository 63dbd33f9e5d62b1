/*
 * Shows a message with the inherited image-and-text card plus a line holding the content being
 * replied to, filled in again on each bind.
 */
package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

public class MessageReplyTextItem extends MessageImgTxtItem {

    public TextView repliedContentView;

    public MessageReplyTextItem(ViewGroup parent) {
        super(R.layout.adapter_message_reply_text, parent);
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        repliedContentView = (TextView) findViewById(R.id.tv_replied_content);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        // Returns after the superclass bind but before touching the replied-content view, so a
        // null message leaves whatever text that view held from an earlier bind.
        if (data == null) {
            return;
        }
        repliedContentView.setText(data.getRepliedContent(activity));
    }
}
