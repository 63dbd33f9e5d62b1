/*
 * Chain step that stops the chain with settingsValid false when settings are null; otherwise it
 * sets settingsValid and passes on to the next validator.
 */
package validation;

public class SettingsValidator implements Validator {
    @Override
    public ValidationInfo.ValidationResult validate(Chain chain) {
        ValidationInfo info = chain.getInfo();
        if (info.settings == null) {
            ValidationInfo.ValidationResult result = info.result;
            result.settingsValid = false;
            return result;
        }
        info.result.settingsValid = true;
        return chain.proceed(info);
    }
}
