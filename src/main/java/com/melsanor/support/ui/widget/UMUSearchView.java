/*
 * Turns the input box into a search field. It swaps in the search layout and the search theme
 * style, sets a search icon, a localized hint and the search IME action, and posts a request to
 * show the keyboard. The base constructor calls findViews and applyDefaultStyle, so these
 * overrides run before this class's constructor body.
 */
package com.melsanor.support.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.dynamic.model.UMUSearchStyle;

import app.theme.DynamicThemeStore;
import app.theme.ColorStyleUtil;

import app.dialog3.CursorDrawables;

public class UMUSearchView extends UMUInputBox {

    public UMUSearchView(Context context) {
        this(context, null);
    }

    public UMUSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UMUSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyDefaultStyle() {
        // Called from the base findViews during construction, in place of the base input style.
        applySearchStyle(DynamicThemeStore.getSearchStyle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search;
    }

    @Override
    public void findViews() {
        // The base findViews must run first so that getInput returns the EditText used by the
        // calls below.
        super.findViews();

        setIcon(R.drawable.ic_search);

        setInputHint(com.melsanor.i18n.R.string.search_hint_tips);

        EditText input = getInput();
        // Makes the IME show a search key, which the base editor-action listener handles like done
        // and Enter.
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Posting delays showing the keyboard until the queued runnable runs, after the
        // constructor has returned.
        post(new Runnable() {
            @Override
            public void run() {
                UMUSearchView.this.showKeyboard();
            }
        });
    }

    public void applySearchStyle(UMUSearchStyle style) {
        if (style == null) {
            return;
        }

        getInput().setTextColor(ColorStyleUtil.parseColor(style.textColor));

        getInput().setHintTextColor(ColorStyleUtil.parseColor(style.placeholderTextColor));

        //设置光标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = CursorDrawables.createCursorDrawable(0, ColorStyleUtil.parseColor(style.tintColor), dpToPx(getContext(), 1), dpToPx(getContext(), 18));
            getInput().setTextCursorDrawable(drawable);
        }

        getInput().setTextSize(style.fontSize);
    }

    public void hideCursor() {
        try {
            EditText editText = getInput();
            editText.setCursorVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoundRectangle(boolean roundRectangle) {
        // The search layout must contain main_layout; the background switches between the rounded
        // and the plain drawable.
        View mainLayout = findViewById(R.id.main_layout);
        mainLayout.setBackgroundResource(roundRectangle ? R.drawable.bg_edittext_rounded : R.drawable.bg_edittext);
    }
}
