package com.melsanor.flutter.channel.model;

/**
 * A reply to the call with this uniqueId. Code 0 is success; JsonMapUtil uses 100001 for a call
 * that no handler took.
 */
public class ResponseData extends ChannelData {
    public static final int CODE_SUCCESS = 0;

    public ResponseData(String uniqueId) {
        this(uniqueId, CODE_SUCCESS);
    }

    public ResponseData(String uniqueId, int code) {
        this.uniqueId = uniqueId;
        this.code = code;
    }
}
