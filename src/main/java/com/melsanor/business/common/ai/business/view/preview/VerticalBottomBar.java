/*
 * A white bottom bar with previous and next page buttons for the video screen. Callers attach
 * click listeners to the two button containers and set each side's look through string tags. Both
 * status setters accept the same two tags: "left_page_prohibit" greys out its own side and makes
 * the opposite side active, while "left_page_active" makes only its own side active. Any other tag
 * changes nothing.
 */
package com.melsanor.business.common.ai.business.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melsanor.business.common.R;

/**
 * DESC：视频界面底部 左右箭头 bar
 */
public class VerticalBottomBar extends ConstraintLayout {

    /**
     * Bound once from the inflated layout and public so callers can reach these views directly.
     */
    public TextView leftText, rightText;
    public LinearLayout left_button, right_button;
    public ImageView left_page, right_page;

    public VerticalBottomBar(Context context) {
        this(context, null);
    }

    public VerticalBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the findViewById calls below find the layout's children inside
        // this bar.
        LayoutInflater.from(context).inflate(R.layout.ai_video_vertical_bottom_layout, this, true);
        setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.White));

        left_button = findViewById(R.id.left_button);
        right_button = findViewById(R.id.right_button);

        left_page = findViewById(R.id.left_page);
        right_page = findViewById(R.id.right_page);
        leftText = findViewById(R.id.left_text);
        rightText = findViewById(R.id.right_text);

        leftText.setText(context.getString(com.melsanor.i18n.R.string.ushow_pre_page));
        rightText.setText(context.getString(com.melsanor.i18n.R.string.ushow_next_page));
    }

    /**
     * The listener goes on the left_button container, not on the left_page image.
     */
    public void setLeftButtonClick(OnClickListener onClickListener) {
        left_button.setOnClickListener(onClickListener);
    }

    /**
     * Disabled is shown by the not_change drawable with Text3 color, and enabled by the change
     * drawable with Text1 color.
     */
    public void setLeftPageStatus(String tag) {
        if ("left_page_prohibit".equals(tag)) {
            left_page.setImageResource(R.drawable.ai_video_left_not_change);
            leftText.setTextColor(ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Text3));

            // 此时右则按钮可用
            right_page.setImageResource(R.drawable.ai_video_right_change);
            rightText.setTextColor(ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Text1));

        } else if ("left_page_active".equals(tag)) {
            left_page.setImageResource(R.drawable.ai_video_left_change);
            leftText.setTextColor(ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Text1));

        }
    }

    public void setRightButtonClick(OnClickListener onClickListener) {
        right_button.setOnClickListener(onClickListener);
    }

    public void setRightPageStatus(String tag) {
        // The right side is keyed by the same "left_page_prohibit" and "left_page_active" strings
        // as the left, so callers pass those exact tags here.
        if ("left_page_prohibit".equals(tag)) {
            right_page.setImageResource(R.drawable.ai_video_right_not_change);

            rightText.setTextColor(ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Text3));

            // 此时左则按钮可用
            left_page.setImageResource(R.drawable.ai_video_left_change);
            leftText.setTextColor(ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Text1));

        } else if ("left_page_active".equals(tag)) {
            // The active tag changes only the right side and leaves the left side untouched.
            right_page.setImageResource(R.drawable.ai_video_right_change);
            rightText.setTextColor(ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Text1));

        }
    }
}
