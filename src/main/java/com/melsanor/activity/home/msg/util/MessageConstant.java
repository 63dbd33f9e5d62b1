package com.melsanor.activity.home.msg.util;

import androidx.annotation.NonNull;

import com.melsanor.i18n.R;
import com.melsanor.service.main.UnreadMessageCount;

/**
 * The message centre's channel and drawer enums.
 */
public class MessageConstant {

    /**
     * The message channels: HOME is the home feed's own channel (never shown as a drawer), the others
     * are the message centre's channels. The int value is the channel number that the message list and
     * the read-mark requests carry (channel 0 is "all"), and the key of the channel's unread count.
     */
    public enum MessageType {
        HOME(0),
        SYSTEM(1),
        STUDY_TASK(2),
        COMMENT(3),
        REPLY(4),
        LIKE(5),
        PRIVATE_MESSAGE(6);

        private final int intValue;

        MessageType(int intValue) {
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

    /**
     * Each drawer groups one or more message types under one title string; COMMENT_REPLY is the only
     * drawer that merges two types.
     */
    public enum MessageDrawerType {
        COMMENT_REPLY(R.string.comments_and_replies, new MessageType[]{
                MessageType.COMMENT, MessageType.REPLY,

        }),

        LIKE(R.string.reward_up, new MessageType[]{
                MessageType.LIKE
        }),

        STUDY_TASK(R.string.my_assign, new MessageType[]{
                MessageType.STUDY_TASK

        }),


        SYSTEM(R.string.msg_system, new MessageType[]{
                MessageType.SYSTEM
        });
        private final int titleResId;
        private final MessageType[] messageTypes;

        MessageDrawerType(int titleResId, MessageType[] messageTypes) {
            this.titleResId = titleResId;
            this.messageTypes = messageTypes;
        }


        /**
         * Returns the enum's own array without copying, so every caller shares it and must not modify
         * it.
         */
        @NonNull
        public MessageType[] getMessageTypes() {
            return messageTypes;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }
}
