/*
 * Lists one free-text option answer as a numbered line, turning the zero-based index into a
 * one-based number.
 */
package com.melsanor.adapter.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.model.OrderString;

public class QuestionOptionOtherDetailItem extends Item<OrderString> {

    public TextView optionText;
    
    public QuestionOptionOtherDetailItem(@NonNull ViewGroup parent) {
        super(R.layout.adapter_question_option_other_detail, parent);
    }

    @Override
    public void bindListeners(Context context) {
    }

    @Override
    public void initViews() {
        optionText = findViewById(R.id.tv_name);
    }

    @Override
    public void bindData(int position, OrderString data) {
        if (data == null) return;
        // e.g. index 0 with string "foo" shows "1. foo".
        optionText.setText((data.index + 1) + ". " + data.string);
    }
    
    public void setSingleLine(boolean use) {
        // Skips when optionText has not been assigned yet.
        if (optionText != null) optionText.setSingleLine(use);
    }
}
