/*
 * Adds one fixed text watcher to the edit text at construction and passes the full text of each
 * finished edit to an optional callback. The watcher is registered in every constructor;
 * setOnTextChangedListener only swaps the callback. Passing null stops notifications without
 * removing the watcher.
 */
package com.melsanor.support.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class WatcherEditText extends UMUEditText {

    /**
     * Field initializers run before each constructor body, so the watcher exists when
     * registerWatcher adds it.
     */
    public final CallbackTextWatcher textWatcher = new CallbackTextWatcher();

    public WatcherEditText(Context context) {
        super(context);
        registerWatcher();
    }

    public WatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerWatcher();
    }

    public WatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerWatcher();
    }

    private void registerWatcher() {
        addTextChangedListener(textWatcher);
    }

    public void setOnTextChangedListener(@Nullable TextChangeCallback textChangeCallback) {
        textWatcher.setCallback(textChangeCallback);
    }



    public interface TextChangeCallback {

        void onTextChanged2(String content);
    }


    public static class CallbackTextWatcher implements TextWatcher {

        /**
         * Read on each afterTextChanged, so a replacement takes effect from the next edit.
         */
        public TextChangeCallback callback;

        public CallbackTextWatcher() {
        }

        public void setCallback(TextChangeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (callback != null) {
                // A null Editable is passed on as an empty string, so callbacks never receive
                // null.
                callback.onTextChanged2(s == null ? "" : s.toString());
            }
        }
    }
}
