package com.melsanor.model;

/**
 * A draft found in the element cache: its element type (7 micro-session, 11 video, 15 image-text)
 * and the stored object (TinyCourse, VideoElement or MivoViaData, Imgtxt).
 */
public class ElementCacheWrap {
    public int type;
    public Object data;

    public ElementCacheWrap(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
