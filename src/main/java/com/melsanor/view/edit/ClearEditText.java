/*
 * An edit text that shows a clear icon at its end while it has focus and holds text, and empties
 * itself when that icon is tapped. It registers itself as its own touch, focus and text listener.
 * The public setters for touch and focus listeners are overridden to store the caller's listener,
 * which the class calls after its own handling. The icon's visible flag, kept by
 * setClearIconVisible, is what onTouch checks before treating a touch as a tap on the icon.
 */
package com.melsanor.view.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

import app.util.screen.DensityUtils;

/**
 * 带清空显示ICON的编辑框
 * Describe: 带清空显示ICON的编辑框
 */
public class ClearEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    public Drawable clearIcon;
    public OnFocusChangeListener focusChangeListener;
    public OnTouchListener touchListener;

    public ClearEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View，需要在构造方法中调用。
     */
    private void initView(Context context) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.icon_login_delete_new);
        // Both bounds use the intrinsic height, so the icon is square.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is used because this class's own setters only store a listener; these calls make
        // this view the listener the platform actually calls.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // End padding is replaced by 10dp whatever the XML set; the other sides keep their values.
        setPaddingRelative(getPaddingStart(), getPaddingTop(), DensityUtils.dpToPx(10.0F), getPaddingBottom());
        setCompoundDrawablePadding(DensityUtils.dpToPx(12.0F));
    }

    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        // The relative array is ordered start, top, end, bottom; only the end slot (index 2)
        // changes, so drawables others have set on the other sides are kept.
        Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(compoundDrawables[0], compoundDrawables[1],
                visible ? clearIcon : null, compoundDrawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This acts only while focused, so text set in code on an unfocused field does not show
        // the icon.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the icon only if there is text; losing focus always hides it, and
        // the caller's listener is told afterwards.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        // The hit area is the strip of icon width just inside the end padding (left-hand in RTL).
        final boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Left-to-right example: with width 600, end padding 30 and icon width 48, a touch counts
        // as a hit when x > 522.
        if (clearIcon.isVisible() && (rtl ? x < getPaddingEnd() + clearIcon.getIntrinsicWidth()
                : x > getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth())) {
            // Every event in the icon area returns true so the editor never sees it, but clearing
            // happens only on ACTION_UP; the emptied text then triggers onTextChanged, which hides
            // the icon because the length is 0.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }

            return true;
        }

        // Outside the icon, the stored listener decides; with none, returning false lets the
        // editor handle the touch normally.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    /**
     * {@link ClearEditText} 自己处理了{@link OnFocusChangeListener}，
     * 这里不能再调{@link android.widget.EditText#setOnFocusChangeListener(OnFocusChangeListener)}。
     *
     * @see #setOnTouchListener(OnTouchListener)
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * {@link ClearEditText} 自己处理了{@link OnTouchListener}，
     * 这里不能再调{@link android.widget.EditText#setOnTouchListener(OnTouchListener)}。
     *
     * @see #setOnFocusChangeListener(OnFocusChangeListener)
     */
    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
