package com.melsanor.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字垂直居中的标签（角标、角色名）：不留字体上下的额外留白。
 */
public class VerticalCenterTextView extends AppCompatTextView {

    public VerticalCenterTextView(Context context) {
        this(context, null);
    }

    public VerticalCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VerticalCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
    }
}
