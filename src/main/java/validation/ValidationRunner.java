/*
 * Builds a chain of the custom validators followed by the url, text and settings checks, and
 * starts it at index 0 on the given info.
 */
package validation;

import java.util.ArrayList;

public class ValidationRunner {

    public ArrayList customValidators = new ArrayList<>();

    public ValidationInfo.ValidationResult validate(ValidationInfo info) {
        ArrayList validators = new ArrayList(customValidators);
        validators.add(new UrlValidator());
        validators.add(new TextValidator());
        validators.add(new SettingsValidator());

        ValidatorChain chain = new ValidatorChain(validators, info, 0);
        return chain.proceed(info);

    }

}
