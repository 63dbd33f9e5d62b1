/*
 * Base frame layout that inflates the layout id given by a subclass into itself. It then calls
 * initView, initListener and initData in that order, all from within the constructor. These hooks
 * run before the subclass constructor body and its field initializers, so fields a subclass
 * assigns there can be overwritten afterwards. activity stays null until setActivity is called,
 * and onClick is an empty default for subclasses to override.
 */
package com.melsanor.support.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class IFrameLayout extends FrameLayout implements View.OnClickListener {
    public Activity activity;
    public Context context;

    public IFrameLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public IFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public IFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * 初始化布局
     */
    public void initLayout(Context context) {
        this.context = context;
        // Passing true attaches the inflated views as children of this layout, so the views that
        // initView looks up are already in place.
        LayoutInflater.from(context).inflate(getInflateLayoutId(), this, true);
        initView();
        initListener();
        initData();
    }

    /**
     * 载入 inflate layout Id
     */
    public abstract int getInflateLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
