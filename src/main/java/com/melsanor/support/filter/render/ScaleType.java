package com.melsanor.support.filter.render;

/**
 * How the camera frame is fitted into the view: CENTER_CROP fills the view and crops the frame's
 * overflow, CENTER_INSIDE shows the whole frame inside the view.
 */
public enum ScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
