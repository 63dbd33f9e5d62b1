/*
 * Wraps an EditText in a composite input box that inflates its layout, finds the icon, clear
 * button, hint area, error and counter views, and applies the theme's input style. Each edit goes
 * through a TextWatcher that shows or hides the clear button, stores the text in currentText and
 * calls onInputChanged. onInputChanged updates the counter, calls the onContentChanged hook and
 * then notifies the registered listener. Pressing search, done or Enter hides the keyboard and
 * re-sends the stored text. Subclasses can swap the layout and the style through getLayoutId,
 * findViews and applyDefaultStyle, which all run from the constructor before initListeners.
 */
package com.melsanor.support.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.dynamic.model.UMUInputBoxStyle;

import app.theme.DynamicThemeStore;
import app.theme.ColorStyleUtil;

import app.dialog3.CursorDrawables;
import app.dialog3.KeyboardUtils;

import app.util.screen.DensityUtils;

public class UMUInputBox extends FrameLayout {

    public ImageView icon;
    public EditText input;
    public ImageView clearButton;
    public ViewGroup hintsLayout;
    public TextView errorView;
    public TextView counterView;

    /**
     * Mirrors the EditText's text after each edit; it starts empty, so the editor action finds no
     * text until the first edit.
     */
    public String currentText = "";
    public OnTextChangedListener textChangedListener;

    /**
     * Limit for the counter; zero or less keeps the counter from updating. setMaxCount also
     * installs a LengthFilter with the same value.
     */
    public int maxCount;

    public UMUInputBox(Context context) {
        this(context, null);
    }

    public UMUInputBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UMUInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself so findViews can find its children. Because
        // this runs in the superclass constructor, a subclass's overrides of getLayoutId and
        // findViews run before that subclass's own fields are initialized.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        findViews();
        initListeners();
    }

    /**
     * 获取布局文件
     * @return int
     */
    public int getLayoutId() {
        return R.layout.layout_input_box;
    }

    /**
     * 初始化控件
     */
    public void findViews() {
        icon = findViewById(R.id.iv_tips);
        input = findViewById(R.id.et_input);
        clearButton = findViewById(R.id.iv_clear);
        hintsLayout = findViewById(R.id.hints_layout);
        errorView = findViewById(R.id.tv_error);
        counterView = findViewById(R.id.tv_num_tips);

        // Styling runs here, after the views are found, because applyStyle uses input without a
        // null check.
        applyDefaultStyle();
    }


    // 设置主题样式
    public void applyDefaultStyle() {
        applyStyle(DynamicThemeStore.getInputBoxStyle());
    }

    public void applyStyle(UMUInputBoxStyle style) {
        // A null style leaves the layout's own colors and text size untouched.
        if (style == null) {
            return;
        }

        input.setTextColor(ColorStyleUtil.parseColor(style.textColor));
        input.setHintTextColor(ColorStyleUtil.parseColor(style.placeholderTextColor));

        //设置光标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = CursorDrawables.createCursorDrawable(0, ColorStyleUtil.parseColor(style.tintColor), dpToPx(getContext(), 1), dpToPx(getContext(), 18));
            input.setTextCursorDrawable(drawable);
        }

        // The one-argument setTextSize reads fontSize as sp, unlike setTextSize(int) below, which
        // uses raw pixels.
        input.setTextSize(style.fontSize);
    }

    public void initListeners() {
        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        // The clear button is visible only while there is text; deleting the last
                        // character hides it.
                        clearButton.setVisibility(s.length() == 0 ? GONE : VISIBLE);
                        currentText = s.toString();
                    } else {
                        currentText = "";
                    }
                    // Runs on every edit, including the empty text after a clear, so the counter
                    // and the listener also see deletions.
                    onInputChanged(currentText);
                }
            });
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Search, done and any key event carrying Enter are handled alike. The action
                    // is consumed by returning true even when the text is empty.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (!TextUtils.isEmpty(currentText)) {
                            hideKeyboard();
                            // Sends the unchanged text again, so a listener can treat this as a
                            // submit; with empty text, both the keyboard hide and this
                            // notification are skipped.
                            onInputChanged(currentText);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(this::onClearClick);
        }
    }

    public final void onClearClick(View v) {
        // Clearing fires afterTextChanged, which hides this button and notifies listeners with an
        // empty string; the keyboard is then shown so typing can go on.
        input.setText("");
        KeyboardUtils.showSoftInput(getContext(), input, 0);
    }

    /**
     * 输入内容改变了
     * @param content
     */
    public void onInputChanged(String content) {
        // The order is fixed: counter first, then the subclass hook, then the external listener.
        updateCounter(content);
        onContentChanged(content);

        if (textChangedListener != null) {
            textChangedListener.onTextChanged(content);
        }
    }

    public void onContentChanged(String content) {

    }

    public static int dpToPx(Context context, float n) {
        return DensityUtils.dpToPx(context, n);
    }

    public final void showHints() {
        // Visibility is changed only when it differs from the target.
        if (hintsLayout != null && hintsLayout.getVisibility() != VISIBLE) {
            hintsLayout.setVisibility(VISIBLE);
        }
    }

    public final void hideHints() {
        if (hintsLayout != null && hintsLayout.getVisibility() != GONE) {
            hintsLayout.setVisibility(GONE);
        }
    }

    /**
     * 获取输入框 EditText 真正的控件
     * @return
     */
    public EditText getInput() {
        return input;
    }

    /**
     * 获取输入框的文本
     * @return
     */
    public String getInputText() {
        if (input != null) {
            return input.getText().toString();
        }
        return "";
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getContext(), this.input);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        KeyboardUtils.showSoftInput(getContext(), this.input, 0);
    }

    public void updateCounter(String text) {
        // With maxCount 10 and text "abc", the hint area is shown with "3/10"; empty text hides
        // the hint area.
        if (maxCount > 0 && counterView != null) {
            if (!TextUtils.isEmpty(text)) {
                showHints();
                counterView.setText(text.length() + "/" + maxCount);
            } else {
                hideHints();
            }
        }
    }

    /**
     * 设置输入框的验证规则
     * @param validator
     */
    public void setValidator(Validator validator) {

    }

    /**
     * 设置错误提示
     * @param error
     */
    public void setErrorTips(String error) {
        // Shows the hint area even when errorView is missing. A later empty-text counter update
        // with maxCount set hides the area again.
        showHints();
        if (errorView != null) {
            errorView.setText(error);
        }
    }

    public void setIcon(@DrawableRes int icon) {
        // Resource id 0 is ignored, leaving the icon's current image and visibility.
        if (this.icon != null && icon != 0) {
            this.icon.setImageResource(icon);
            this.icon.setVisibility(VISIBLE);
        }
    }

    public void setIcon(Drawable icon) {
        if (this.icon != null && icon != null) {
            this.icon.setImageDrawable(icon);
            this.icon.setVisibility(VISIBLE);
        }
    }

    public void setInputHint(@StringRes int strId) {
        if (input != null) {
            input.setHint(getResources().getString(strId));
        }
    }

    public void setInputHint(String content) {
        if (input != null) {
            input.setHint(content);
        }
    }

    public void setInputText(String content) {
        if (input != null) {
            input.setText(content);
            // Moves the cursor to the end of the new text; setText also fires the watcher, so
            // listeners are notified.
            input.setSelection(input.getText().length());
        }
    }

    public void setInputType(int type) {
        if (input != null) {
            input.setInputType(type);
        }
    }

    public void setMaxCount(int limit) {
        this.maxCount = limit;
        if (input != null) {
            // Replaces every filter already on the EditText, not only an earlier length filter.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setTextSize(int textSize) {
        if (input != null) {
            // The size here is in raw pixels, unlike the sp used by applyStyle.
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public interface OnTextChangedListener {
        void onTextChanged(String content);
    }

    public static abstract class Validator {

    }

}
