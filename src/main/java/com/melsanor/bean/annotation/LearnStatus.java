package com.melsanor.bean.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A learner's progress in a session or course (the server's learn_status): not started,
 * studying or finished.
 */
@IntDef({LearnStatus.NOT_STARTED, LearnStatus.STUDYING, LearnStatus.FINISHED})
@Retention(RetentionPolicy.SOURCE)
public @interface LearnStatus {
    int NOT_STARTED = 0;
    int STUDYING = 1;
    int FINISHED = 2;
}
