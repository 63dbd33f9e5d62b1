package com.melsanor.componentservice.media.bean;

/**
 * How background music is mixed under a recording: where the music starts (startSec), its volume
 * (volumeRate, 1 = as recorded), whether it loops, and its fade in and out (in seconds).
 */
public class AudioMixParamBean {
    public int startSec;
    public float volumeRate = 1f;
    public boolean loop;
    public boolean fadeIn;
    public int fadeInSec;
    public boolean fadeOut;
    public int fadeOutSec;

    @Override
    public String toString() {
        return "AudioMixParamBean{startSec=" + startSec + ", volumeRate=" + volumeRate + ", loop=" + loop
                + ", fadeIn=" + fadeIn + ", fadeInSec=" + fadeInSec + ", fadeOut=" + fadeOut
                + ", fadeOutSec=" + fadeOutSec + "}";
    }
}
