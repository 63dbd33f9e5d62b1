/*
 * Receives the result of the logout HTTP request made by SettingsActivity and answers the waiting
 * channel reply with null data on both success and failure. On success it first runs the logout
 * navigation and then schedules a refresh of the learning-task widgets.
 */
package com.melsanor.profile;

import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.task.LearningTaskWidgets;

import app.flutter4.ResultReplier;
import app.http.callback.ResponseHandler;

public class LogoutCallback extends ResponseHandler {

    private final SettingsActivity activity;
    private final ResultReplier replier;

    public LogoutCallback(SettingsActivity activity, ResultReplier replier) {
        this.activity = activity;
        this.replier = replier;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void sendFailure(boolean b, String requestId, String message, String id) {
        // The failure reply has the same payload as the success reply, so the payload alone does
        // not show the outcome.
        replier.replyWithData(null);
    }

    @Override
    public void sendSuccess(boolean b, String message, String paramStatic) {
        NavigationUtil.logout(activity);
        // The widget broadcast runs 1000 ms later through the application context, and the lambda
        // captures nothing from the activity.
        OS.delayRun(() -> LearningTaskWidgets.sendUpdateBroadcast(XApplication.getInstance()), 1000);
        // The reply goes out at once, before the delayed broadcast runs.
        replier.replyWithData(null);
    }

    @Override
    public void setTokenValue(String message) {

    }

    @Override
    public void onEnd() {

    }
}
