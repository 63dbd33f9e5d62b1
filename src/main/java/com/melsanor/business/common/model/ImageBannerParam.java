/*
 * Returns the banner width and height, using the fixed 16 and 7 whenever the stored values are
 * zero.
 */
package com.melsanor.business.common.model;

import java.io.Serializable;

/**
 * 用于banner 图的像素要求
 */
public class ImageBannerParam implements Serializable {

    private final int w = 16;
    private final int h = 7;
    private int b_w;
    private int b_h;


    public int getH() {
        // A b_h that was never set is zero, so the result is 7.
        return b_h == 0 ? h : b_h;
    }

    public int getW() {
        return b_w == 0 ? w : b_w;
    }
}
