package com.melsanor.asr.basic;

/** Receives each result of a recogniser; platform is the ASRHelper.ASRPlatformType code of the recogniser. */
public interface ASRResultCallback {

    void onResult(int platform, ASRResult result);
}
