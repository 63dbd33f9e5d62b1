package com.melsanor.business.common.course;

import java.io.Serializable;

/**
 * The aspect ratio of course and session covers from the media config; 16:9 when it gives none.
 */
public class ImageCoverParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int w = 16;
    private final int h = 9;
    private int c_w;
    private int c_h;

    public int getW() {
        return c_w == 0 ? w : c_w;
    }

    public int getH() {
        return c_h == 0 ? h : c_h;
    }
}
