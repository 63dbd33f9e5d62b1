/*
 * Marks a TextInputLayout invalid while its text is empty, re-checks on every edit and reports the
 * result to the optional callback. Whitespace-only text counts as filled, since TextUtils.isEmpty
 * checks only for null or zero length.
 */
package app.validation;

import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public class NotEmptyValidator extends TextFieldValidator {
    public NotEmptyValidator(TextInputLayout layout, String errorMessage, ValidationCallback callback) {
        super(layout, errorMessage, callback);
    }

    public boolean validate(boolean showError) {
        String text = getText();
        boolean isEmpty = TextUtils.isEmpty(text);

        if (showError) {
            updateError(isEmpty);
        }
        return !isEmpty;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean valid = validate(true);
        if (callback != null) {
            callback.onResult(valid);
        }
    }
}
