package com.melsanor.business.common.ugc.report;

/**
 * Whether a report is about a user or about content. The name selects the report policy and
 * comes from web pages as their kind.
 */
public enum ReportKind {
    USER("user"),
    CONTENT("content");

    private final String name;

    ReportKind(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The kind with this name, or null for an unknown name. */
    public static ReportKind value(String name) {
        for (ReportKind kind : values()) {
            if (kind.name.equals(name)) {
                return kind;
            }
        }
        return null;
    }
}
