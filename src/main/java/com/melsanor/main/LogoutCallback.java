/*
 * Handles the logout HTTP response for MainActivity. Both outcomes hide the activity's progress
 * bar. On success it also runs the logout navigation and, one second later, sends the learning
 * task widget update broadcast using the application instance.
 */
package com.melsanor.main;

import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.task.LearningTaskWidgets;

import app.http.callback.ResponseHandler;

public class LogoutCallback extends ResponseHandler {

    /**
     * Kept so each callback can hide the progress bar that performLogout showed.
     */
    public final MainActivity mainActivity;

    public LogoutCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void sendSuccess(boolean isCache, String url, String responseJson) {
        mainActivity.hideProgressBar();
        NavigationUtil.logout(mainActivity);

        // The broadcast runs 1000 ms later through OS.delayRun and receives
        // XApplication.getInstance() rather than this activity.
        OS.delayRun(() -> LearningTaskWidgets.sendUpdateBroadcast(XApplication.getInstance()), 1000L);
    }

    @Override
    public void sendFailure(boolean isCache, String url, String errorCode, String message) {
        // NavigationUtil.logout is not called on failure, so the only effect here is clearing the
        // progress bar.
        mainActivity.hideProgressBar();
    }

    @Override
    public void onStart() {
        // No-op
    }

    @Override
    public void onEnd() {
        // No-op
    }

    @Override
    public void setTokenValue(String tokenValue) {
        // No-op
    }

}
