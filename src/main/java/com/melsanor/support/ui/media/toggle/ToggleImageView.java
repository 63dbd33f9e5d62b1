/*
 * An image view that flips a boolean on each click, shows one of two drawable ids for the new
 * state, and then notifies an optional click callback. switchTo installs the two ids and flips the
 * state immediately.
 */
package com.melsanor.support.ui.media.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 点击切换图片的控件
 */
public class ToggleImageView extends AppCompatImageView {

    /**
     * Starts as false, so the first toggle makes it true and shows onResId.
     */
    private boolean toggleStatus;
    private View.OnClickListener clickCallback;

    /**
     * 切换图片
     */
    private int onResId;
    /**
     * Both ids stay 0 until switchTo sets them.
     */
    private int offResId;

    public ToggleImageView(Context context) {
        this(context, null);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Any click listener set later would replace this one and stop toggling, so callers
        // register through setSimpleCallback instead.
        setOnClickListener(this::onSelfClick);
    }

    private void onSelfClick(View v) {
        // do toggle
        toggle();
    }

    private void toggle() {
        toggleStatus = !toggleStatus;
        // change icon
        setImageResource(toggleStatus ? onResId : offResId);

        // The callback runs after the state and image change, so getToggleStatus already returns
        // the new value inside it.
        if (clickCallback != null) {
            clickCallback.onClick(this);
        }
    }

    /**
     * 多图切换
     *
     * @param onResId  onResId
     * @param offResId offResId
     */
    public void switchTo(int onResId, int offResId) {
        // Because toggle flips the state, switchTo on a fresh view leaves the status true with
        // onResId shown. Each later call flips it again and fires the callback.
        this.onResId = onResId;
        this.offResId = offResId;
        toggle();
    }

    /**
     * 返回切换状态，业务自决
     *
     * @return true or false
     */
    public boolean getToggleStatus() {
        return toggleStatus;
    }

    public void setSimpleCallback(View.OnClickListener callback) {
        this.clickCallback = callback;
    }
}
