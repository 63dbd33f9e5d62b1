package com.component.homepage.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The caller's own progress in a course or session shown on the home page and in the hot lists:
 * learn_status (0 not started, 1 studying, 2 finished) and learn_progress, the percent done.
 * Items that carry it extend this class; learning.LearningStateHelper turns it into text.
 */
public class HomePageLearningState implements Serializable {
    public static final int NOT_STARTED = 0;
    public static final int STUDYING = 1;
    public static final int FINISHED = 2;

    @SerializedName("learn_status")
    public int learnStatus;

    @SerializedName("learn_progress")
    public int learnProgress;

    public boolean isFinished() {
        return learnStatus == FINISHED;
    }

    /** True once the caller has started: studying, finished, or some progress recorded. */
    public boolean hasStarted() {
        return learnStatus == STUDYING || learnStatus == FINISHED || learnProgress > 0;
    }
}
