/*
 * A ListView that, when Back arrives before the input method handles it and the input method is
 * active, clears focus from its focused child row so the field inside loses focus. The event is
 * then passed on unchanged, so Back still reaches the input method and the rest of the normal
 * handling.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

public class AutoClearEditTextFocusListView extends ListView{
    public InputMethodManager inputMethodManager;
    public AutoClearEditTextFocusListView(Context context) {
        super(context);
    }

    public AutoClearEditTextFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoClearEditTextFocusListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //按返回键时，清除列表中正在输入的子控件的焦点
            if (inputMethodManager == null) {
                // Fetched once and cached on first Back press.
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            if (inputMethodManager != null && inputMethodManager.isActive()) {
                View focusView = getFocusedChild();
                if (focusView != null) {
                    focusView.clearFocus();
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
