/*
 * Extends the simple text item with one button whose label, colour and enabled state come from the
 * message. A click hands the action to the message, and once the message reports back the row is
 * refreshed through notifyAdapterItem.
 */
package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

/**
 * 最简单的文本信息视图 并且带有一个按钮
 */

public class MessageSimpleTextSingleButtonItem extends MessageSimpleTextItem implements View.OnClickListener {

    public TextView button;

    public MessageSimpleTextSingleButtonItem(ViewGroup parent) {
        super(R.layout.adapter_message_simple_text_single_button, parent);
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
        // Uses the button found in initViews, so initViews must run first.
        button.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        button = (TextView) findViewById(R.id.tv_button);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        if (data == null) {
            return;
        }
        // An empty label hides the button. Otherwise text, colour and enabled state are all reset,
        // so a reused view shows the current message's values.
        final String text = data.getLeftButtonText(activity);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            // The message gives a colour resource id, and ContextCompat turns it into a colour
            // value for the view.
            button.setTextColor(ContextCompat.getColor(activity, data.getLeftButtonTextColorResId(activity)));
            button.setEnabled(data.getLeftButtonEnable());
        }
    }

    @Override
    public void onClick(View v) {
        // 按钮
        final int id = v.getId();
        if (id == R.id.tv_button) {
            // Only the button id is handled here. The message runs the action and passes its
            // result to onLeftButtonResult.
            if (data != null) {
                ((MessageObj) data).onLeftButtonClick(activity, result -> onLeftButtonResult(result));
            }
        }
    }

    /**
     * Ignores the result and refreshes this row, so any state the message changed is shown again.
     */
    private void onLeftButtonResult(Object result) {
        notifyAdapterItem();
    }
}
