/*
 * A text view that shows a hint-tinted dropdown arrow at its end and sends any click anywhere on
 * the view to onIconClick, a hook that is empty here.
 */
package com.melsanor.view.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.melsanor.R;

public class MenuTextView extends AppCompatTextView implements View.OnClickListener {

    public Drawable dropdownIcon;

    public MenuTextView(Context context) {
        super(context);
        initView(context);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the end slot changes; the start, top and bottom drawables are kept.
     */
    private void setClearIconVisible(boolean visible) {
        dropdownIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(compoundDrawables[0], compoundDrawables[1],
                visible ? dropdownIcon : null, compoundDrawables[3]);
    }

    public void initView(Context context) {
        // The view listens to its own clicks, so if a caller later calls setOnClickListener, that
        // listener replaces this one and onIconClick is no longer called.
        setOnClickListener(this);
        dropdownIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_spinner_mtrl_am_alpha));
        // initView runs from the constructor after super, so the tint uses the hint color set from
        // XML attributes or defaults at that moment.
        DrawableCompat.setTint(dropdownIcon, getCurrentHintTextColor());
        dropdownIcon.setBounds(0, 0, dropdownIcon.getIntrinsicHeight(), dropdownIcon.getIntrinsicHeight());
        setClearIconVisible(true);
    }

    @Override
    public void onClick(View v) {
        onIconClick();
    }

    public void onIconClick() {

    }

}
