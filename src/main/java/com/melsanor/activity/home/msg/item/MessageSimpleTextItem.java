/*
 * Shows a message's text content on top of the base message item. It hides the text view when
 * there is nothing to show and adjusts the collapse limit when the view supports collapsing.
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
import com.melsanor.support.ui.CollapseTextView;

/**
 * 最简单的 没有配图的 文本消息列表项
 */

public class MessageSimpleTextItem extends MessageBaseItem {

    public TextView contentView;

    public MessageSimpleTextItem(ViewGroup parent) {
        this(R.layout.adapter_message_simple_text, parent);
    }

    /**
     * Subclasses pass their own layout, which must contain tv_content.
     */
    public MessageSimpleTextItem(@LayoutRes int resource, ViewGroup parent) {
        super(resource, parent);
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        if (data == null) {
            return;
        }
        // 内容
        if (contentView instanceof CollapseTextView) {
            CollapseTextView ct = (CollapseTextView) contentView;
            ct.setCollapseLine(data.isExpandTextContent() ? 20 : ct.getRawCollapseLine());
        }
        final CharSequence content = data.getContent(activity);
        // Null or empty content hides the view, so no blank gap is left. Otherwise the view is
        // shown again, because an earlier bind may have hidden it.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }
}
