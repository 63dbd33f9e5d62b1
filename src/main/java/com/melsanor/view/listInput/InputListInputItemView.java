/*
 * One editable row of the list input: a custom EditText with a width limit, a clear button, a
 * delete button and a counter. A text watcher and a focus listener both call updateCount and
 * updateClearVisibility, so the counter and clear button follow the text and focus. Editable and
 * deletable combine in updateDeleteState to choose the delete icon and its enabled state.
 */
package com.melsanor.view.listInput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;

import app.common.TextWidthUtil;

public class InputListInputItemView extends InputListItemView {

    public final int maxLength;
    public boolean editable;
    public boolean deletable;

    public ImageView deleteButton;
    public View.OnClickListener deleteClickListener;
    public TextView countView;
    public InputListEditText editText;
    public ImageView clearButton;

    public InputListInputItemView(Context context, boolean parent, int maxLength) {
        super(context, parent);
        // maxLength is assigned before initViews, which passes it to setLimitLength.
        this.maxLength = maxLength;
        editable = true;
        deletable = true;
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(getContext())
                .inflate(parent ? R.layout.ui_input_list_parent : R.layout.ui_input_list_child,
                        this,
                        true);

        deleteButton = findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this::onDeleteClick);

        countView = findViewById(R.id.tv_text_count);
        editText = findViewById(R.id.et_content);
        editText.setLimitLength(maxLength);
        editText.setOnFocusChangeListener(this::onFocusChange);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
                updateClearVisibility();
            }
        });
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this::onClearClick);
    }

    public InputListEditText getEditText() {
        return editText;
    }

    public final void onDeleteClick(View view) {
        if (deleteClickListener != null) {
            deleteClickListener.onClick(view);
        }
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        // The selection is saved before moving the cursor to the start, so restoreSelection can
        // return to where the user was.
        if (!hasFocus) {
            editText.saveSelection();
            editText.setSelection(0);
            countView.setVisibility(GONE);
        } else {
            updateCount();
            countView.setVisibility(VISIBLE);
        }
        updateClearVisibility();
    }

    public final void onClearClick(View v) {
        editText.setText("");
    }

    public final void updateClearVisibility() {
        if (clearButton != null && editText != null) {
            // Shown only while focused and non-empty; the null checks cover the watcher firing
            // before clearButton is looked up.
            clearButton.setVisibility(editText.hasFocus() && editText.length() > 0 ? VISIBLE : GONE);
        }
    }

    public final void updateCount() {
        Editable text = editText.getText();
        String s = text == null ? null : text.toString();
        // Halves the width so it matches the doubled budget from setLimitLength. Example:
        // maxLength 10, width 13 → count 6, giving the arguments 6 and 10; the result is capped at
        // maxLength.
        int count = TextWidthUtil.getDisplayWidth(s) / 2;
        countView.setText(XApplication.getTopContext().getString(
                        com.melsanor.i18n.R.string.ai_audio_slides_edit_content_count,
                        String.valueOf(Math.min(count, maxLength)), String.valueOf(maxLength)
                )
        );
    }

    public final void updateDeleteState() {
        // The icon reflects both flags, but enabling depends only on editable, so an editable row
        // that is not deletable still receives clicks.
        boolean deletable = editable && this.deletable;
        deleteButton.setImageResource(deletable ? R.drawable.ic_input_list_delete_normal : R.drawable.ic_input_list_delete_disable);
        deleteButton.setEnabled(editable);
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        updateDeleteState();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            // 先判断焦点再移除
            if (editText.isFocused()) {
                // 并手动隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            // 再移除焦点
            editText.clearFocus();

            editText.setFocusable(false);
        } else {
            // Setting focusable in touch mode to true also makes the view focusable again, undoing
            // the setFocusable(false) above.
            editText.setFocusableInTouchMode(true);
        }
        updateDeleteState();
    }

    public void setOnDeleteClickListener(View.OnClickListener v) {
        this.deleteClickListener = v;
    }
}
