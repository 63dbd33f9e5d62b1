/*
 * An AppCompatEditText that switches itself to password text entry while keeping the typeface it
 * had when constructed.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasswordEditText extends AppCompatEditText {

    public PasswordEditText(Context context) {
        super(context);
        initPasswordInput(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPasswordInput(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPasswordInput(context);
    }

    private void initPasswordInput(Context context) {
        // The typeface is captured now and the input type is changed in a posted runnable, which
        // runs after construction and attribute handling finish. Setting a password input type can
        // switch the view to a monospace font, so the saved typeface is applied again afterwards.
        final Typeface typeface = getTypeface();
        post(new Runnable() {
            @Override
            public void run() {
                setInputType(InputType.TYPE_CLASS_TEXT | InputType
                        .TYPE_TEXT_VARIATION_PASSWORD);
                setTypeface(typeface);
            }
        });
    }

}
