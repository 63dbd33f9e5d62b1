/*
 * Horizontal banner that shows a tip message next to a close button. Tapping close hides the whole
 * banner.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.melsanor.R;

public class TopTipsView extends LinearLayout {
    public TopTipsView(Context context) {
        super(context);
        setupViews();
    }

    public TopTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public TopTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }


    /**
     * Called by every constructor. The layout is attached to this view, and tipsText must be found
     * here before setTipsText can use it.
     */
    public final void setupViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_top_tips, this, true);
        this.findViewById(R.id.iv_close_tips).setOnClickListener(this::hideTips);
        tipsText = this.findViewById(R.id.tv_tips_content);
    }

    /**
     * GONE frees the banner's space. Nothing here makes the banner visible again.
     */
    public final void hideTips(View view) {
        this.setVisibility(View.GONE);
    }
    public TextView tipsText;

    @UiThread
    public void setTipsText(@NonNull String msg) {
        tipsText.setText(msg);
    }
}
