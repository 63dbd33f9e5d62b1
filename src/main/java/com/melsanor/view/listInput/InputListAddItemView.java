/*
 * An "add" row for the list input, inflating a parent or child layout according to the flag passed
 * to the base class. It keeps the caller's click listener so it can toggle between an enabled
 * state, which runs that listener, and a disabled state, which shows a toast instead.
 */
package com.melsanor.view.listInput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.util.ToastUtil;
import com.melsanor.R;

public class InputListAddItemView extends InputListItemView {

    public final ImageView addIconView;
    public final TextView contentView;

    public InputListAddItemView(Context context, boolean parent) {
        super(context, parent);

        LayoutInflater.from(getContext())
                .inflate(parent ? R.layout.ui_input_list_add_parent : R.layout.ui_input_list_add_child,
                        this,
                        true);

        contentView = findViewById(R.id.tv_content);
        addIconView = findViewById(R.id.iv_add_icon);
    }

    public InputListAddItemView setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public void showDisabledState(String tip) {
        addIconView.setImageResource(R.drawable.ic_input_list_add_disable);
        // Replaces the add listener entirely; only showEnabledState or setOnAddClickListener
        // brings it back.
        setOnClickListener(v -> ToastUtil.showText(tip));
    }

    public void showEnabledState() {
        addIconView.setImageResource(R.drawable.ic_input_list_add);
        // Restores the listener saved by setOnAddClickListener; if none was set, clicks do
        // nothing.
        setOnClickListener(clickListener);
    }

    /**
     * Kept separately from the view's own listener so the enabled state can be restored after a
     * disable.
     */
    public View.OnClickListener clickListener;

    public InputListAddItemView setOnAddClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        setOnClickListener(clickListener);
        return this;
    }

}
