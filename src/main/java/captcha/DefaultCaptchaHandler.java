/*
 * Stub captcha verifier: show hands the consumer an empty string at once without showing anything.
 * isValid rejects every token, and shouldRetry always answers true.
 */
package captcha;

import android.app.Activity;

import androidx.core.util.Consumer;

import app.captcha4.CaptchaVerifier;

import com.melsanor.captcha.model.CaptchaAction;

import java.util.Collections;
import java.util.Map;

/**
 * No-op captcha verifier: completes at once with an empty result and adds no parameters.
 */
public class DefaultCaptchaHandler extends CaptchaVerifier {

    @Override
    public Map buildParams(CaptchaAction captchaAction, String s) {
        // Collections.EMPTY_MAP is immutable, so callers cannot add entries to the returned map.
        return Collections.EMPTY_MAP;
    }

    @Override
    public boolean isValid(String s) {
        return false;
    }

    @Override
    public void show(Activity activity, CaptchaAction captchaAction, Consumer consumer) {
       consumer.accept("");
    }

    @Override
    public boolean shouldRetry(boolean b) {
        return true;
    }
}
