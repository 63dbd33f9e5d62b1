/*
 * A validation step reads info from its chain and may call proceed.
 */
package validation;

public interface Validator {
    ValidationInfo.ValidationResult validate(Chain chain);

    interface Chain{
        ValidationInfo getInfo();

        ValidationInfo.ValidationResult proceed(ValidationInfo info);
    }
}
