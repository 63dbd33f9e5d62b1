package com.melsanor.business.common.ugc.block;

/**
 * What a user blocks. The name is sent to the server as obj_type and comes from web pages as
 * their blockType.
 */
public enum UGCBlockType {
    COURSE("course"),
    SESSION("session"),
    USER("user");

    private final String name;

    UGCBlockType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The type with this name, or null for an unknown name. */
    public static UGCBlockType value(String name) {
        for (UGCBlockType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
