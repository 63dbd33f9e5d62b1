/*
 * Gets reCAPTCHA tokens for the captcha flow through one shared instance per Android site key.
 * show first resolves a tasks client with fetchClient, which reuses the cached client or fetches
 * one asynchronously and stores it through onClientFetched. executeCaptcha then runs a custom
 * action and hands the caller's consumer a token, or null on any failure. buildParams packs the
 * provider, action, site key and token into the map sent afterwards.
 */
package app.captcha;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.library.base.XApplication;
import com.melsanor.captcha.model.CaptchaAction;
import com.melsanor.captcha.model.CaptchaWayConfig;
import com.melsanor.captcha.model.CaptchaWayType;

import java.util.HashMap;
import java.util.Map;

import app.captcha3.CaptchaLogger;
import app.captcha4.CaptchaVerifier;

public class GoogleCaptchaProvider extends CaptchaVerifier {

    /**
     * Shared instance, replaced whenever a config arrives with a different Android key; volatile
     * so the double-checked creation below publishes it fully.
     */
    public volatile static GoogleCaptchaProvider instance;

    /**
     * Set only by onClientFetched after a successful fetch; it stays null after a failed fetch, so
     * the next show tries the fetch again.
     */
    public RecaptchaTasksClient client;

    public final String siteKey;

    public GoogleCaptchaProvider(String siteKey) {
        this.siteKey = siteKey;
    }

    public static GoogleCaptchaProvider getInstance(CaptchaWayConfig.CaptchaWayConfigItem configItem) {
        String androidKey = configItem.android;
        // Callers must handle null when the config has no Android key.
        if (androidKey == null) {
            return null;
        }
        // A new key drops the old instance, and its cached client goes with it, so the next client
        // is fetched for the new key.
        if (instance != null && !instance.siteKey.equals(androidKey)) {
            instance = null;
        }
        if (instance == null) {
            synchronized (GoogleCaptchaProvider.class) {
                if (instance == null) {
                    instance = new GoogleCaptchaProvider(androidKey);
                }
            }
        }
        return instance;
    }

    @Override
    public void show(Activity activity, CaptchaAction action, final Consumer<String> consumer) {
        // This works only because onClientFetched stores the client before it calls this consumer,
        // and executeCaptcha reads that field.
        fetchClient(client -> executeCaptcha(consumer, action, activity, client));
    }

    @Override
    public Map buildParams(CaptchaAction action, String captchaToken) {
        Map result = new HashMap();
        result.put("provider", CaptchaWayType.GOOGLE.text);
        result.put("action", action.text);
        result.put("key_id", siteKey);
        // A null token, as after a failed fetch or task, still sends a fixed placeholder literal
        // under the token key.
        if (captchaToken != null) {
            result.put("token", captchaToken);
        } else {
            result.put("token", "recaptcha_acme_");
        }
        return result;
    }

    @Override
    public boolean isValid(String captchaToken) {
        return false;
    }

    @Override
    public boolean shouldRetry(boolean canRetry) {
        return true;
    }

    public void fetchClient(Consumer<RecaptchaTasksClient> consumer) {
        if (client != null) {
            if (consumer != null) {
                consumer.accept(client);
            }
            return;
        }
        // Success goes through onClientFetched so the client is cached before the consumer runs.
        Recaptcha.fetchTaskClient(XApplication.getInstance(), siteKey)
                 .addOnSuccessListener(client -> this.onClientFetched(consumer, client))
                 .addOnFailureListener(e -> {
                     e.printStackTrace();
                     CaptchaLogger.addLog("google fetchTaskClient failure, " + e.getMessage());
                     // On failure the consumer gets null and client stays null.
                     if (consumer != null) {
                         consumer.accept(null);
                     }
                 });
    }

    // the fetched client is read from the field, not from the callback argument
    public final void executeCaptcha(Consumer<String> consumer, CaptchaAction action, Activity activity, Object fetched) {
        // Covers a failed fetch; the consumer here must be non-null because it is called without a
        // check.
        if (this.client == null) {
            consumer.accept(null);
            return;
        }
        // Runs the action with a 10 second timeout; the listeners are scoped to the activity, so
        // the Tasks API removes them once it stops.
        this.client
                .executeTask(RecaptchaAction.custom(action.text), 10000L)
                .addOnSuccessListener(activity, consumer::accept)
                .addOnFailureListener(activity, e -> {
                    e.printStackTrace();
                    CaptchaLogger.addLog("google executeTask failure, " + e.getMessage());
                    consumer.accept(null);
                });
    }

    public final void onClientFetched(Consumer consumer, RecaptchaTasksClient client) {
        this.client = client;
        if (consumer != null) {
            consumer.accept(client);
        }
    }
}
