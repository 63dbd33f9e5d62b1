/*
 * A text input box with a character counter: it inflates an EditText and a count label, then
 * watches the EditText. The constructor order matters, because the watcher is only attached once
 * bindViews has found the EditText. After every edit, the watcher caches the text, rewrites the
 * count/max label and then calls the listener. setMaxCount sets the limit shown by the counter and
 * installs a matching length filter.
 */
package com.melsanor.support.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

public class UInputBox extends FrameLayout {

    public EditText editText;
    public TextView countText;
    /**
     * 0 until setMaxCount is called.
     */
    public int maxCount;
    /**
     * The last text the watcher saw; setMaxCount reuses it to redraw the counter.
     */
    public String text = "";

    public UInputBox(@NonNull Context context) {
        this(context, null);
    }

    public UInputBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UInputBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        bindViews();
        addTextWatcher();
    }

    private int getLayoutId() {
        return R.layout.layout_input_box_ustyle;
    }

    /**
     * If the layout has no et_input view, no watcher is added and the counter never updates.
     */
    public final void addTextWatcher() {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    text = s != null ? s.toString() : "";
                    notifyTextChanged(text);
                }
            });
        }
    }

    public void bindViews() {
        editText = findViewById(R.id.et_input);
        countText = findViewById(R.id.tv_num_tips);
    }

    /**
     * The counter is refreshed before the listener runs, so the listener sees an up-to-date label.
     */
    public final void notifyTextChanged(String text) {
        updateCountTips(text);
        if (listener != null) {
            listener.onTextChanged(text);
        }
    }

    /**
     * Counts UTF-16 chars. For example, "hello" with maxCount 10 shows "5/10" in Text3, while with
     * maxCount 3 it shows "5/3" in the Error color.
     */
    public final void updateCountTips(String text) {
        int count;
        if (TextUtils.isEmpty(text)) {
            count = 0;
        } else {
            count = text.length();
        }
        countText.setText(String.valueOf(count) + "/" + maxCount);
        countText.setTextColor(ContextCompat.getColor(getContext(), count <= maxCount ? R.color.Text3 : R.color.Error));
    }

    public String getInputText() {
        return editText != null ? editText.getText().toString() : "";
    }

    public void setInputHint(int stringId) {
        if (editText != null) {
            editText.setHint(getResources().getString(stringId));
        }
    }

    public void setInputHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /**
     * setFilters replaces any filters already on the EditText, including ones from XML. A value of
     * 0 or less hides the counter, and at 0 the LengthFilter accepts no characters.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        updateCountTips(text);
        countText.setVisibility(maxCount > 0 ? VISIBLE : GONE);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    public TextChangedListener listener;

    public void setOnTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Null becomes empty. Setting the text fires the watcher, so the counter and listener update
     * as they would for typing.
     */
    public void setText(String text) {
        editText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(int textSize) {
        if (editText != null) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public interface TextChangedListener {

        void onTextChanged(String text);
    }

}
