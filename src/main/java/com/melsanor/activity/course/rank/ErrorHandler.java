/*
 * Error callback of the next-learning request: it hides the activity's progress bar, then returns
 * whatever FailureConsumer's own handling returns.
 */
package com.melsanor.activity.course.rank;

import app.failure.FailureConsumer;

public class ErrorHandler extends FailureConsumer {
    private final CourseLeaderboardActivity activity;

    public ErrorHandler(CourseLeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
        activity.hideProgressBar();
        return super.onInterceptHandleException(errorInfoBean);
    }
}
