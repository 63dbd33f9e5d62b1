/*
 * Adds one button, taken from the message's left-button label, to the base message item. A click
 * hands the action to the message with no callback, so this item does not refresh itself
 * afterwards.
 */
package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

/**
 * 带有一个 left 按钮
 */
public class MessageSingleButtonItem extends MessageBaseItem implements View.OnClickListener {

    public TextView button;

    public MessageSingleButtonItem(ViewGroup parent) {
        this(R.layout.adapter_message_single_button, parent);
    }

    /**
     * Subclasses may pass another layout, which must contain tv_button.
     */
    public MessageSingleButtonItem(@LayoutRes int resource, ViewGroup parent) {
        super(resource, parent);
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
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
        final String text = data.getLeftButtonText(activity);
        // Null or empty label hides the button. A non-empty one shows it again, since an earlier
        // bind may have hidden it.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // 按钮
        final int id = v.getId();
        // Passes null as the callback, so the item is not notified when the action finishes.
        if (id == R.id.tv_button) {
            if (data != null) {
                ((MessageObj) data).onLeftButtonClick(activity, null);
            }
        }
    }
}
