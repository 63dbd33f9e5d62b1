/*
 * Receives partial, final and canceled results from AzureAsrManager's recognizer listeners.
 */
package com.melsanor.asr.service.azure;

import com.melsanor.asr.basic.ASRResult;

public interface AzureResultCallback {

    void onCancel(Throwable ex);

    void onFinal(ASRResult asrResult);

    void onUpdate(ASRResult asrResult);
}
