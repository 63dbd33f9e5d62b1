package com.melsanor.flutter.channel.model;

/**
 * The reply to a Flutter channel call, as Flutter reads it after JsonMapUtil turns it into a map:
 * the uniqueId of the call it answers, a result code and the data.
 */
public class ChannelData {
    public String uniqueId;
    public int code;
    public Object data;
}
