package com.melsanor.activity.im.pm.bean;

/**
 * The attachment of a private message (a picture...). It is kept as JSON with a failed message so
 * that the message can be shown and sent again.
 */
public abstract class MsgAttachment {

    /** The attachment as JSON, including what only this device knows (the local file). */
    public abstract String toJson();

    /** Reads the fields that toJson wrote (or the message's content JSON). */
    public abstract void parse(String json);
}
