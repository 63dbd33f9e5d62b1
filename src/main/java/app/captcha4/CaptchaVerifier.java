/*
 * Declares a captcha step: show it in an Activity, receive the result string through a callback,
 * validate that result, decide on a retry, and build request parameters from it.
 */
package app.captcha4;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.melsanor.captcha.model.CaptchaAction;

import java.util.Map;

public abstract class CaptchaVerifier {
    public abstract Map buildParams(CaptchaAction action, String result);

    public abstract boolean isValid(String result);

    public abstract boolean shouldRetry(boolean isClicked);

    public abstract void show(Activity activity, CaptchaAction action, Consumer<String> callback);
}
