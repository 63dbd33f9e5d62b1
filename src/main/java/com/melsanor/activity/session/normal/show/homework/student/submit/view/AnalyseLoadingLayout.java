/*
 * Wraps the analysis loading animation: it inflates its layout into itself, keeps the container
 * and the animated view, and showLoading and hideLoading switch the container's visibility
 * together with the animation.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melsanor.R;

/**
 * description: 分析 Loading 动画布局
 */
public class AnalyseLoadingLayout extends LinearLayout {

    public View loadLayout;

    public AnalyseLoadingView loadingView;


    public AnalyseLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public AnalyseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnalyseLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. With attachToRoot true the inflated content becomes children
     * of this layout, which is why findViewById on this view finds both ids.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_analyse_load, this, true);
        loadLayout = findViewById(R.id.ll_analyse_load);
        loadingView = findViewById(R.id.v_analyse_load);
    }

    /**
     * Safe to call repeatedly, since AnalyseLoadingView ignores a start while it is already
     * running; the null checks cover a layout without these ids.
     */
    public void showLoading() {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.startAnimation();
        }
    }

    public void hideLoading() {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }
}
