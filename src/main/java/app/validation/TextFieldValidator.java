/*
 * Base TextWatcher for validating a TextInputLayout's field. The constructor registers it on the
 * layout's EditText, subclasses decide validity in onTextChanged, and updateError shows or clears
 * the layout's error.
 */
package app.validation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public abstract class TextFieldValidator implements TextWatcher {
    public final TextInputLayout layout;
    public final String errorMessage;
    public final ValidationCallback callback;

    public TextFieldValidator(TextInputLayout layout, String errorMessage, ValidationCallback callback) {
        this.layout = layout;
        this.errorMessage = errorMessage;
        this.callback = callback;

        // The EditText must already be inside the layout. Otherwise no listener is attached and
        // getText returns "".
        if (layout.getEditText() != null) {
            layout.getEditText().addTextChangedListener(this);
        }
    }

    public String getText() {
        EditText editText = layout.getEditText();
        return editText == null ? "" : editText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void updateError(boolean isInvalid) {
        if (!isInvalid) {
            layout.setError(null);
            layout.setErrorEnabled(false);
        } else {
            CharSequence currentError = layout.getError();
            // The message is set only when it differs from the one shown, but focus moves to the
            // field on every invalid check. errorMessage must be non-null.
            if (!errorMessage.contentEquals(currentError == null ? "" : currentError)) {
                layout.setError(errorMessage);
            }
            layout.requestFocus();
        }
    }

    public interface ValidationCallback {
        void onResult(boolean isValid);
    }
}
