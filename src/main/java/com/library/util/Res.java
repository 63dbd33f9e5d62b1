package com.library.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks for fields and parameters that hold one of a fixed set of server values (a type, state or
 * prefix code); they document the value's kind and are checked by lint only.
 */
public final class Res {

    private Res() {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface AssignType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CardVerticalPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CourseBoard {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnterpriseRoleType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EvaluateIdType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExamShowQuizRanking {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeworkTemplateType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionExamLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadObjPrefix {
    }
}
