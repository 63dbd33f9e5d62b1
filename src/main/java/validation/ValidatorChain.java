/*
 * Walks the validator list by creating a new chain one index further on for each step and handing
 * it to the validator at the current index.
 */
package validation;

import java.util.List;

public class ValidatorChain implements Validator.Chain {

    public List validators;
    public ValidationInfo info;
    public int index;

    public ValidatorChain(List validators, ValidationInfo info, int index) {
        this.validators = validators;
        this.info = info;
        this.index = index;
    }
    @Override
    public ValidationInfo getInfo() {
        return info;
    }

    @Override
    public ValidationInfo.ValidationResult proceed(ValidationInfo info) {
        // The next chain carries the info passed to proceed, not this.info. Past the last
        // validator the result in info is returned, created fresh if null; with three validators
        // that all proceed, the run ends here at index 3.
        if (validators.size() > index) {
            ValidatorChain next = new ValidatorChain(validators, info, index + 1);
            Validator validator = (Validator) validators.get(index);
            return  validator.validate(next);
        }
        ValidationInfo.ValidationResult result = info.result;
        if (result == null) {
            result = new ValidationInfo.ValidationResult();
        }
        return result;
    }
}
