/*
 * Message row with image and text plus an optional action button. Both the button's label and its
 * click handling come from the MessageObj, and an empty label hides the button.
 */
package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

import app.util.screen.DensityUtils;

public class MessageNormalItem extends MessageImgTxtItem {
    public TextView buttonView;

    public MessageNormalItem(ViewGroup parent) {
        super(R.layout.adapter_message_normal, parent);
    }

    @Override
    public void bindListeners(Context target) {
        super.bindListeners(target);
        buttonView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        buttonView = findViewById(R.id.tv_button);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        if (data == null) {
            return;
        }

        // getLeftButtonText decides whether the button exists for this message.
        String buttonText = data.getLeftButtonText(activity);
        if (TextUtils.isEmpty(buttonText)) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(buttonText);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
        // The top margin is 10 dp when the row is collapsed or the button is hidden, and 0
        // otherwise.
        params.topMargin = isCollapsed() || buttonView.getVisibility() == View.GONE ? DensityUtils.dpToPx(activity, 10.0F) : 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Uses the inherited data field rather than a parameter, and skips the action while it is
        // null. Passes null as the second argument.
        if (v.getId() == R.id.tv_button && data != null) {
            data.onLeftButtonClick(activity, null);
        }
    }
}
