package com.melsanor.activity.home.msg.item;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

/**
 * Text message row with a line of extra information under it (tv_message_info), which the message
 * itself fills in (MessageObj.setBottomInfo: progress of a task, its deadline...).
 */
public abstract class MessageBottomInfoItem extends MessageSimpleTextItem {

    public TextView bottomInfoView;

    public MessageBottomInfoItem(@LayoutRes int resource, ViewGroup parent) {
        super(resource, parent);
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomInfoView = findViewById(R.id.tv_message_info);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        if (data != null && bottomInfoView != null) {
            data.setBottomInfo(bottomInfoView);
        }
    }
}
