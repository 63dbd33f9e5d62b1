/*
 * Footer for auto-loading lists: inflates a layout whose content area can be collapsed to zero
 * height or expanded again, with a readable and settable bottom margin. setState chooses between a
 * hint text and a progress indicator. Height and margin changes cast contentView's params to
 * LinearLayout.LayoutParams, so that view must sit in a LinearLayout in the layout.
 */
package com.library.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.support.framework.R;

/**
 * 自动加载更新view
 */

public class FooteViewSlide extends LinearLayout {

    public View contentView;
    public TextView hintText;
    public View progressBarView;
    public Context context;

    public FooteViewSlide(Context context) {
        super(context);
        initView(context);
    }

    public FooteViewSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * 初始化各项值
     */
    public final void initView(Context context) {
        this.context = context;
        // The cast requires the layout's root to be a LinearLayout.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.custom_view_foot_slide, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBarView = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintText = moreView.findViewById(R.id.xlistview_footer_hint_textview);
        // Starts with the same message as setState's default branch.
        hintText.setText(com.melsanor.i18n.R.string.listview_more_data_message);
    }


    /**
     * Both views are hidden first so only one shows: 1 gives the hint text, 2 gives the progress
     * view alone, any other value, such as 0, gives the more-data message.
     */
    public void setState(int state) {
        hintText.setVisibility(INVISIBLE);
        progressBarView.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);

        if (state == 1) {
            hintText.setVisibility(VISIBLE);
            hintText.setText(com.melsanor.i18n.R.string.listview_hint_more_data_message);
        } else if (state == 2) {
            progressBarView.setVisibility(VISIBLE);
        } else {
            hintText.setVisibility(VISIBLE);
            hintText.setText(com.melsanor.i18n.R.string.listview_more_data_message);
        }
    }

    public void collapse() {
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        // Zero height hides the content while keeping the view in place; expand restores wrapped
        // height.
        layoutParams.height = 0;
        contentView.setLayoutParams(layoutParams);
    }

    public void expand() {
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
    }

    public int getBottomMargin() {
        return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }

    /**
     * 设置内容区域的底部外边距，负值忽略
     *
     * @param height 底部外边距
     */
    public void setBottomMargin(int height) {
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }
}
