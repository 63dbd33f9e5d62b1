/*
 * A bottom tip bar for the video screen that inflates its own layout over a translucent background
 * and exposes one text view. That view carries a label and a trailing arrow icon, which switch
 * between two camera states. The constructor starts in the hidden-camera state, and
 * showHiddenState and showShownState each set the icon and the label together.
 */
package com.melsanor.business.common.ai.business.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.melsanor.business.common.R;

/**
 * DESC：视频界面底部 提示栏
 */
public class MediaBottomTipBar extends ConstraintLayout {

    /**
     * Assigned once in the constructor from the inflated layout, and public so callers can restyle
     * the label directly.
     */
    public final TextView tipText;


    public MediaBottomTipBar(Context context) {
        this(context, null);
    }

    public MediaBottomTipBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MediaBottomTipBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout's children become children of this bar, and the
        // findViewById call below can reach them.
        LayoutInflater.from(context).inflate(R.layout.ai_video_bottom_bar_layout, this, true);
        setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.transparent_70));
        tipText = findViewById(R.id.left_text);

        // 默认为 关闭 相机 状态
        tipText.setText(context.getString(com.melsanor.i18n.R.string.ushow_hide_camera_view));
        // Down arrow plus the hide label, the same pair that showHiddenState sets.
        tipText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), com.melsanor.support.ui.R.drawable.ic_arrow_bottom), null);
    }

    /**
     * 显示为相机隐藏模式
     */
    public void showHiddenState() {
        tipText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), com.melsanor.support.ui.R.drawable.ic_arrow_bottom), null);
        // The label is resolved through XApplication.getTopContext(), while the icon uses this
        // view's own getContext().
        tipText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_hide_camera_view));
    }

    /**
     * 显示为相机展示模式
     */
    public void showShownState() {
        // Up arrow plus the show label, the reverse of showHiddenState.
        tipText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), com.melsanor.support.ui.R.drawable.ic_arrow_top), null);
        tipText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_show_camera_view));
    }
}
