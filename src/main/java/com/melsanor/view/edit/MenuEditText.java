/*
 * An edit text with a dropdown arrow in its end slot, tinted with the hint color, where a tap on
 * the arrow calls onIconClick. It installs itself as its own touch and focus listener and keeps
 * the caller's listeners in fields. Focus changes are passed straight on, and touches outside the
 * arrow go to the stored touch listener.
 */
package com.melsanor.view.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.melsanor.R;

/**
 * 带菜单功能的编辑框
 * Describe: 带菜单功能的编辑框
 */
public class MenuEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener {
    public Drawable dropdownIcon;
    public OnFocusChangeListener focusChangeListener;
    public OnTouchListener touchListener;

    public MenuEditText(Context context) {
        super(context);
        initView(context);
    }

    public MenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View，需要在构造方法中调用。
     */
    private void initView(Context context) {
        // Mutating the wrapped drawable lets the tint apply without changing the shared resource drawable.
        // The tint uses the hint color as it is at construction.
        dropdownIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_spinner_mtrl_am_alpha)).mutate();
        DrawableCompat.setTint(dropdownIcon, getCurrentHintTextColor());
        dropdownIcon.setBounds(0, 0, dropdownIcon.getIntrinsicHeight(), dropdownIcon.getIntrinsicHeight());
        // The arrow is shown at construction; setClearIconVisible is only ever called with true
        // here, so onTouch's visibility check always passes.
        setClearIconVisible(true);
        // super registers this view with the platform; the overridden setters below only store
        // listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        dropdownIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(compoundDrawables[0], compoundDrawables[1],
                visible ? dropdownIcon : null, compoundDrawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        // Example: with width 600, end padding 30 and icon width 48, a hit needs x > 522
        // left-to-right, or x < 78 right-to-left.
        if (dropdownIcon.isVisible() && (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? x < getPaddingEnd() + dropdownIcon.getIntrinsicWidth()
                : x > getWidth() - getPaddingEnd() - dropdownIcon.getIntrinsicWidth())) {
            // All events on the arrow are consumed so the editor does not react to them, and the
            // hook runs once per gesture, on ACTION_UP, after any error is cleared.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                onIconClick();
            }

            return true;
        }

        return touchListener != null && touchListener.onTouch(v, event);
    }

    /**
     * {@link MenuEditText} 自己处理了{@link OnFocusChangeListener}，
     * 这里不能再调{@link android.widget.EditText#setOnFocusChangeListener(OnFocusChangeListener)}。
     *
     * @see #setOnTouchListener
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * {@link MenuEditText} 自己处理了{@link OnTouchListener}，
     * 这里不能再调{@link android.widget.EditText#setOnTouchListener(OnTouchListener)}。
     *
     * @see #setOnFocusChangeListener
     */
    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Does nothing here; overriding it in a subclass is what gives the arrow its behavior.
     */
    public void onIconClick() {

    }

}
