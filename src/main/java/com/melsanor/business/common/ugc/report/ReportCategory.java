package com.melsanor.business.common.ugc.report;

/**
 * What is reported: a course, a session, a user, a comment or a reply to one. The name goes to the
 * server with the report, comes from web pages as their category, and selects the object type
 * whose reportability is checked first.
 */
public enum ReportCategory {
    COURSE("course"),
    SESSION("session"),
    USER("user"),
    COMMENT_TYPE("comment"),
    REPLY_TYPE("reply");

    private final String name;

    ReportCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The obj_type asked about in v1/violation/can-report. */
    public String getEnableCheckType() {
        return name;
    }

    /** The category with this name, or null for an unknown name. */
    public static ReportCategory value(String name) {
        for (ReportCategory category : values()) {
            if (category.name.equals(name)) {
                return category;
            }
        }
        return null;
    }
}
