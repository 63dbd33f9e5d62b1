package com.melsanor.activity.home.msg.util;

import com.melsanor.service.main.UnreadMessageCount;

/**
 * The message channels: HOME is the home feed's own channel (never shown as a drawer), the others
 * are the message centre's channels. The int value is the channel number that the message list and
 * the read-mark requests carry (channel 0 is "all"), and the key of the channel's unread count.
 */
public enum MessageConstant$MessageType {
    HOME(0),
    SYSTEM(1),
    STUDY_TASK(2),
    COMMENT(3),
    REPLY(4),
    LIKE(5),
    PRIVATE_MESSAGE(6);

    private final int intValue;

    MessageConstant$MessageType(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /** This channel's unread count in item. */
    public int getCount(UnreadMessageCount item) {
        return item == null ? 0 : item.getCount(intValue);
    }
}
