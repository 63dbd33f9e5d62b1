package com.melsanor.activity.home.msg.util;

import androidx.annotation.NonNull;

import com.melsanor.i18n.R;

/**
 * Each drawer groups one or more message types under one title string; COMMENT_REPLY is the only
 * drawer that merges two types.
 */
public enum MessageConstant$MessageDrawerType {
    COMMENT_REPLY(R.string.comments_and_replies, new MessageConstant$MessageType[]{
            MessageConstant$MessageType.COMMENT, MessageConstant$MessageType.REPLY,

    }),

    LIKE(R.string.reward_up, new MessageConstant$MessageType[]{
            MessageConstant$MessageType.LIKE
    }),

    STUDY_TASK(R.string.my_assign, new MessageConstant$MessageType[]{
            MessageConstant$MessageType.STUDY_TASK

    }),


    SYSTEM(R.string.msg_system, new MessageConstant$MessageType[]{
            MessageConstant$MessageType.SYSTEM
    });
    private final int titleResId;
    private final MessageConstant$MessageType[] messageTypes;

    MessageConstant$MessageDrawerType(int titleResId, MessageConstant$MessageType[] messageTypes) {
        this.titleResId = titleResId;
        this.messageTypes = messageTypes;
    }


    /**
     * Returns the enum's own array without copying, so every caller shares it and must not modify
     * it.
     */
    @NonNull
    public MessageConstant$MessageType[] getMessageTypes() {
        return messageTypes;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
