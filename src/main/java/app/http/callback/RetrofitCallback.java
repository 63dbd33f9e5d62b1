/*
 * Base Retrofit callback that routes outcomes through the RequestCallback hooks and reports
 * problems as warn-level log events. Success handling is left to response, which runs before
 * onEnd. Failures and non-2xx codes are logged with the request URL.
 */
package app.http.callback;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import app.analytics.LogEvent;
import app.analytics.LogReporter;
import app.network.RequestCallback;

public abstract class RetrofitCallback extends RequestCallback {
    @Override
    public void onFailure(Call call, Throwable t) {
        // The toast and onEnd come first; the log needs both a call and a throwable.
        String message = errorIntercept(t);
        onToast(0, message);
        onEnd();
        if (t != null && call != null) {
            logWarning(call.request().url() + "\n\n" + t.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        response(response);
        onEnd();

        int code = response.code();
        // body.string() consumes the error body, so response must leave it unread for the text to
        // appear in the log.
        if ((code < 200 || code >= 300) && call != null) {
            try {
                String message = call.request().url().toString() + "\n" + "responseCode: " +
                        code;
                ResponseBody body = response.errorBody();
                if (body != null) {
                    message += "\n\n" + body.string();
                }
                logWarning(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void request() {
        // Must run before enqueueing so onStart precedes any result; enqueueWithCallback calls it.
        onStart();
    }

    public abstract void response(Response response);

    public final void logWarning(String string) {
        LogReporter.reportLog(new LogEvent.Builder()
                .message(string)
                .level("warn")
                .build());
    }
}
