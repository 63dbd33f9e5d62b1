package com.melsanor.bean.homework;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states the homework APIs report for a submitted homework and its scoring tasks.
 */
public final class HomeworkApiStatusDef {

    /** The conversion of a document or video homework: 0 to query, -1 querying, 1 converting, 2 done. */
    public static final int RES_UNKNOWN = 0;
    public static final int RES_QUERYING = -1;
    public static final int RES_CONVERTING = 1;
    public static final int RES_DONE = 2;

    /** Keyword scoring: "1" running, "2" scored, "3" failed. */
    public static final String KEYWORD_RUNNING = "1";
    public static final String KEYWORD_SCORED = "2";
    public static final String KEYWORD_FAILED = "3";

    /** Expressiveness scoring: 0 none, 1 running, 2 scored, 3 failed. */
    public static final int EXPRESSIVE_NONE = 0;
    public static final int EXPRESSIVE_RUNNING = 1;
    public static final int EXPRESSIVE_SCORED = 2;
    public static final int EXPRESSIVE_FAILED = 3;

    /** Total score: 1 or 2 running, 3 scored, 4 failed. */
    public static final int TOTAL_WAITING = 1;
    public static final int TOTAL_RUNNING = 2;
    public static final int TOTAL_SCORED = 3;
    public static final int TOTAL_FAILED = 4;

    private HomeworkApiStatusDef() {
    }

    @IntDef({RES_UNKNOWN, RES_QUERYING, RES_CONVERTING, RES_DONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeworkResState {
    }

    @StringDef({KEYWORD_RUNNING, KEYWORD_SCORED, KEYWORD_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeworkKeywordState {
    }

    @IntDef({EXPRESSIVE_NONE, EXPRESSIVE_RUNNING, EXPRESSIVE_SCORED, EXPRESSIVE_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeworkExpressiveStatus {
    }

    @IntDef({TOTAL_WAITING, TOTAL_RUNNING, TOTAL_SCORED, TOTAL_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeworkTotalScoreState {
    }
}
