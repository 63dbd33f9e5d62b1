package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Google reCAPTCHA Enterprise's entry point (not served): no Google service is
 * reached; the task client for a site key answers each action with a token of its own, which the
 * app's server checks.
 */
public final class Recaptcha {
    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> fetchTaskClient(Application application, String siteKey) {
        RecaptchaTasksClient client = (action, timeout) ->
                Tasks.forResult(siteKey + ":" + action.getAction() + ":" + UUID.randomUUID());
        return Tasks.forResult(client);
    }
}
