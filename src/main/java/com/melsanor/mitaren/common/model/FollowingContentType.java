package com.melsanor.mitaren.common.model;

/**
 * The kinds of content a department manager follows on the dashboard. value is the number the
 * server takes as the list's "type" and the unfollow's "content_type", and the one the Flutter
 * side sends as "contentType".
 */
public enum FollowingContentType {
    COURSE(1),
    LEARNING_PROGRAM(2),
    ASSIGNMENTS(3);

    public final int value;

    FollowingContentType(int value) {
        this.value = value;
    }

    /** The type with this value, or null for a value no type has. */
    public static FollowingContentType valueOf(int value) {
        for (FollowingContentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
