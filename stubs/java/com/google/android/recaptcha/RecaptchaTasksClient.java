package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

/** Stand-in for reCAPTCHA's task client (not served): runs one action and gives its token. */
public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action, long timeout);
}
