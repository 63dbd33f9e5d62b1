package com.melsanor.business.common.ugc.block;

/**
 * Posted once a block went through: the type blocked and the id of what was blocked.
 */
public class UgcBlockedEvent {
    public final UGCBlockType type;
    public final String content;
    /** For a course block, the blocked course's id (the content); otherwise null. */
    public final String groupId;

    public UgcBlockedEvent(UGCBlockType type, String content) {
        this.type = type;
        this.content = content;
        this.groupId = type == UGCBlockType.COURSE ? content : null;
    }
}
