/*
 * Placeholder row for message types the chat does not recognize. It shows a bracketed, localized
 * unknown-message label in a bubble colored and shaped by whether the message was received or
 * sent.
 */
package com.melsanor.activity.im.pm.adapter.item;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;

/**
 * 无法识别的消息类型
 */
public class MsgUnrecognizedItem extends MsgBaseItem {

    public TextView textView;

    public MsgUnrecognizedItem(RecyclerView.Adapter adapterContainer, ViewGroup viewGroup) {
        super(adapterContainer, viewGroup);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.adapter_msg_unrecognized;
    }

    @Override
    public void findContentViews() {
        textView = (TextView) findViewById(R.id.tv_content);

        // The label does not depend on data, so it is set once when the views are looked up rather
        // than on every bind.
        textView.setText("[" + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.message_unknown) + "]");
    }

    @Override
    public void bindContent() {
        // Only text color and bubble side change per bind, using the same scheme as MsgTextItem.
        boolean received = isReceivedMessage();
        textView.setTextColor(ContextCompat.getColor(activity, received ? com.melsanor.support.ui.R.color.Text1 : com.melsanor.support.ui.R.color.White));
        textView.setBackgroundResource(received ? R.drawable.shape_msg_left : R.drawable.shape_msg_right);
    }
}
