/*
 * Chain step that stops with textValid false when text is null or empty; otherwise it sets
 * textValid and hands on to the next validator.
 */
package validation;

import android.text.TextUtils;

public class TextValidator implements Validator {
    @Override
    public ValidationInfo.ValidationResult validate(Chain chain) {
        ValidationInfo info = chain.getInfo();
        if (TextUtils.isEmpty(info.text)) {
            ValidationInfo.ValidationResult result = info.result;
            result.textValid = false;
            return result;
        }
        info.result.textValid = true;
        return chain.proceed(info);
    }
}
