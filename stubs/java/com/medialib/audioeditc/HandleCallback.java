package com.medialib.audioeditc;

/**
 * Stands in for medialib's HandleCallback (progress of a native audio job, not served).
 * onEnd's retCode is 0 on success.
 */
public interface HandleCallback {
    void onBegin();

    void onCallback(String msg, int progress);

    void onEnd(int retCode);
}
