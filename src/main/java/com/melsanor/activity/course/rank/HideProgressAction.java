/*
 * Completion action of the next-learning request, which hides the activity's progress bar.
 */
package com.melsanor.activity.course.rank;

import app.failure.BaseConsumer;

public class HideProgressAction extends BaseConsumer {
    private final CourseLeaderboardActivity activity;

    public HideProgressAction(CourseLeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgressBar();
    }
}
