/*
 * List footer that inflates a layout with a progress bar, a message area and a message text into
 * this LinearLayout. Callers reach the parts through public fields or getters, and setNotData
 * replaces the message text.
 */
package com.library.view.listview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.support.framework.R;

/**
 * 点击加载更多view
 */

public class FootView extends LinearLayout {

    public FootView(Context context) {
        super(context);
        initView(context);

    }

    public FootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressBar progressBar;// 加载进度
    public RelativeLayout messageLayout;// 加载文本
    public TextView messageText;// 提示文本

    public final void initView(Context context) {
        // The cast requires the layout's root to be a RelativeLayout; the row is then added at
        // full width with wrapped height.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_view_foot,
                null);
        progressBar = view.findViewById(R.id.foot_progress_bar);
        messageLayout = view.findViewById(R.id.foot_message_layout);
        messageText = view.findViewById(R.id.foot_message_text);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public RelativeLayout getMessageLayout() {
        return messageLayout;
    }


    /**
     * Returns progressBar.
     */
    public ProgressBar getMrogressBar() {
        return progressBar;
    }


    /**
     * 设置没有更多数据时的提示文本
     */
    public void setNotData(String text) {
        // Null or empty text keeps the current message, and nothing happens if the text view was
        // not found.
        if (messageText != null && !TextUtils.isEmpty(text)) {
            messageText.setText(text);
        }
    }

}
