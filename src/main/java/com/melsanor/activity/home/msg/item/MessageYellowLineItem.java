package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

/**
 * Text message item that adds a line title and line content under the base layout's views.
 */
public class MessageYellowLineItem extends MessageTextItem {
    private TextView lineTitleView;
    private TextView lineContentView;

    public MessageYellowLineItem(ViewGroup parent) {
        super(R.layout.adapter_message_line_yellow, parent);
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
        // 指定折叠限制行数为 1000 行，相当于不折叠
        arrowContentView.setCollapseLine(1000);
    }

    @Override
    public void initViews() {
        // The base views must be found first; the yellow-line views are looked up afterwards.
        super.initViews();
        lineTitleView = (TextView) findViewById(R.id.tv_line_title);
        lineContentView = (TextView) findViewById(R.id.tv_line_content);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        // The base text is bound before the line title and content are filled in.
        super.bindData(position, data);
        lineTitleView.setText(data.getLineTitle(activity));
        lineContentView.setText(data.getLineContent(activity));
    }
}
