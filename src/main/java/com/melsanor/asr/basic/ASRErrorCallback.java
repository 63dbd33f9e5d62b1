package com.melsanor.asr.basic;

import app.error.ErrorInfo;

/** Receives a recogniser's errors; type is 1 for a failure while recognising and 9 for one at start (connect). */
public interface ASRErrorCallback {

    void onError(ErrorInfo error, int type);
}
