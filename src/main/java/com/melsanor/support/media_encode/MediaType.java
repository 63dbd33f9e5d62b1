package com.melsanor.support.media_encode;

/** The tracks a recording writes. */
public enum MediaType {
    AUDIO,
    VIDEO
}
