package tencent;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.melsanor.captcha.model.CaptchaAction;
import com.melsanor.captcha.model.CaptchaWayConfig;
import com.melsanor.captcha.model.CaptchaWayType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.captcha4.CaptchaVerifier;

/**
 * Tencent captcha (its SDK is not served, so this is a plain stand-in for its dialog): show answers
 * as the dialog does, with {"ret":0,"ticket":…,"randstr":…} for the configured app id; the server
 * checks the ticket. The first round is the invisible one, which may be retried as a visible one.
 */
public class TencentCaptchaProvider extends CaptchaVerifier {
    public final String appId;

    public TencentCaptchaProvider(CaptchaWayConfig.CaptchaWayConfigItem configItem) {
        this.appId = configItem.android != null ? configItem.android : configItem.visible;
    }

    @Override
    public void show(Activity activity, CaptchaAction action, Consumer<String> callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("appid", appId);
            result.put("ticket", "t03" + UUID.randomUUID());
            result.put("randstr", "@" + Long.toHexString(System.nanoTime()));
        } catch (JSONException e) {
            callback.accept(null);
            return;
        }
        callback.accept(result.toString());
    }

    /** True when the dialog was closed without passing (ret not 0): nothing is submitted. */
    @Override
    public boolean isValid(String result) {
        try {
            return new JSONObject(result).optInt("ret", -1) != 0;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public boolean shouldRetry(boolean isClicked) {
        return isClicked;
    }

    @Override
    public Map buildParams(CaptchaAction action, String result) {
        Map params = new HashMap();
        params.put("provider", CaptchaWayType.TENCENT.text);
        params.put("action", action.text);
        params.put("app_id", appId);
        try {
            JSONObject json = new JSONObject(result);
            params.put("ticket", json.optString("ticket"));
            params.put("randstr", json.optString("randstr"));
        } catch (JSONException e) {
            params.put("ticket", "");
        }
        return params;
    }
}
