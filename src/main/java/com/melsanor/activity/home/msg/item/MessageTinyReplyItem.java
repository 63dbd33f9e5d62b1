/*
 * Message item that adds the text being replied to, filling tv_replied_content from
 * message.getRepliedContent after the single-button base has bound.
 */
package com.melsanor.activity.home.msg.item;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

public class MessageTinyReplyItem extends MessageSingleButtonItem {
  public TextView repliedContentView;

  public MessageTinyReplyItem(ViewGroup parent) {
    super(R.layout.adapter_message_tiny_reply, parent);
  }

  @Override
  public void initViews() {
    super.initViews();
    repliedContentView = (TextView) findViewById(R.id.tv_replied_content);
  }

  @Override
  public void bindData(int position, MessageObj message) {
    super.bindData(position, message);

    // A null message leaves the replied text as the last bind set it.
    if (message == null) {
      return;
    }
    // 内容文字
    repliedContentView.setText(message.getRepliedContent(activity));
  }
}
