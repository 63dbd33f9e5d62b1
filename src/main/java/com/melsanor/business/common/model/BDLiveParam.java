/*
 * Holds the live stream width, height, frame rate and bitrate as strings.
 */
package com.melsanor.business.common.model;

public class BDLiveParam {
    public String width;
    public String height;
    public String fps;
    public String bitrate;
}
