/*
 * Chain step that requires a non-empty url only when VersionUtil.isCo() returns true; otherwise
 * the url counts as valid. A failing url stops the chain, so the text and settings flags that
 * would follow keep their default false.
 */
package validation;

import android.text.TextUtils;

import app.aiaudio.VersionUtil;

public class UrlValidator implements Validator{

    @Override
    public ValidationInfo.ValidationResult validate(Chain chain) {
        ValidationInfo info = chain.getInfo();
        if (!VersionUtil.isCo()) {
            info.result.urlValid = true;
            return chain.proceed(info);
        }
        if (TextUtils.isEmpty(info.url)) {
            ValidationInfo.ValidationResult result = info.result;
            result.urlValid = false;
            return result;
        }
        info.result.urlValid = true;
        return chain.proceed(info);
    }
}
