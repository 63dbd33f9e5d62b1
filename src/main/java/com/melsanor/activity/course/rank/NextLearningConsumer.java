/*
 * Success callback of the next-learning request: it hides the progress bar and opens the returned
 * element through ElementClickHelper from the activity's host. The element's type arrives as text
 * and is parsed to an int before opening.
 */
package com.melsanor.activity.course.rank;

import app.failure.NoOpConsumer;

import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.util.ElementClickHelper;

/**
 * Opens the next learning element once it is loaded.
 */
public class NextLearningConsumer extends NoOpConsumer<GroupNextLearningElement> {
    private final CourseLeaderboardActivity activity;

    public NextLearningConsumer(CourseLeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(GroupNextLearningElement groupNextLearningElement) {
        onNextLearningLoaded(groupNextLearningElement);
    }

    private void onNextLearningLoaded(GroupNextLearningElement element) {
        activity.hideProgressBar();
        // Integer.parseInt throws NumberFormatException when the type text is not a number.
        ElementClickHelper.openUrl(activity.getHostActivity(), Integer.parseInt(element.type), element.id, element.shareUrl);
    }
}
