package com.melsanor.model.exam;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values of exam settings.
 */
public final class ExamSettingDef {

    /** What learners see of their result: "0" the score at once, "1" after the teacher publishes it, "2" nothing. */
    public static final String RESULT_SHOW_NOW = "0";
    public static final String RESULT_SHOW_AFTER_PUBLISH = "1";
    public static final String RESULT_HIDDEN = "2";

    private ExamSettingDef() {
    }

    @StringDef({RESULT_SHOW_NOW, RESULT_SHOW_AFTER_PUBLISH, RESULT_HIDDEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExamResultSettingValue {
    }
}
