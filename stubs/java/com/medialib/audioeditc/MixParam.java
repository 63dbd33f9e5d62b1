package com.medialib.audioeditc;

/**
 * Stands in for medialib's MixParam (settings of the native mixer, not served): the fields that
 * mediautil.AudioHelper fills.
 */
public class MixParam {
    public String testStr;
    public boolean fadeIn;
    public int fadeInSec;
    public boolean fadeOut;
    public int fadeOutSec;
    public boolean loop;
    public int startSec;
    public float volumeRate = 1f;
}
