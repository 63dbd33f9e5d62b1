/*
 * An EditText that clears its own focus when Back is pressed while the input method is active,
 * before the input method sees the key. The event is still passed to super, so Back is not
 * swallowed and keeps its usual effect.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoClearFocusEditText extends AppCompatEditText {
    public InputMethodManager inputMethodManager;

    public AutoClearFocusEditText(Context context) {
        super(context);
    }

    public AutoClearFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoClearFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (inputMethodManager == null) {
                // Looked up lazily on the first Back press and kept for later ones.
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                clearFocus();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
