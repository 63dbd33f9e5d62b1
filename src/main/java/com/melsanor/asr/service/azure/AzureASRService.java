/*
 * Adapts the ASRProtocol lifecycle to an AzureAsrManager. initializeService stores the two
 * callbacks, and startRecognize creates and starts one manager. recognizeAudioData forwards caller
 * audio to that manager, and stopRecognize or destroyService stops it. The manager reports back
 * through the AzureResultCallback methods; onUpdate and onFinal move to the UI thread before
 * passing the result, tagged with the Azure platform code, to the stored result callback.
 * initializeService must run before startRecognize, because the error callback is given to the
 * manager when it is built and resultCallback is used on the UI thread.
 */
package com.melsanor.asr.service.azure;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.library.util.OS;
import com.melsanor.asr.SceneType;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.basic.ASRProtocol;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.basic.ASRResultCallback;
import com.melsanor.asr.helper.ASRHelper;
import com.melsanor.support.log.UMULog;

import app.callback3.VoidCallback;

public class AzureASRService implements ASRProtocol, AzureResultCallback {

    private static final String TAG = "AzureASRService";

    /**
     * Guards against a double start and gates audio pushes; volatile so that a change made in
     * start or stop is seen by whichever thread calls recognizeAudioData.
     */
    private volatile boolean isStartService = false;

    private volatile AzureAsrManager manager;

    private ASRResultCallback resultCallback;

    private ASRErrorCallback errorCallback;

    @Override
    public void destroyService() {
        stopRecognize();
    }

    @Override
    public void initializeService(@NonNull Activity activity, @NonNull SceneType sceneType, @NonNull ASRResultCallback asrResultCallback, @NonNull ASRErrorCallback asrErrorCallback) {
        this.resultCallback = asrResultCallback;
        this.errorCallback = asrErrorCallback;
    }

    @Override
    public void onCancel(Throwable ex) {

    }

    @Override
    public void onFinal(ASRResult asrResult) {
        OS.runOnUiThread(() -> {
            UMULog.d(TAG, "onFinal " + asrResult);
            UMULog.d(TAG, "onFinal WordsGroup " + asrResult.getWordsGroup());
            resultCallback.onResult(ASRHelper.ASRPlatformType.AZURE.code, asrResult);
        });
    }

    @Override
    public void onUpdate(ASRResult asrResult) {
        OS.runOnUiThread(() -> {
            UMULog.d(TAG, "onUpdate " + asrResult);
            resultCallback.onResult(ASRHelper.ASRPlatformType.AZURE.code, asrResult);
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void recognizeAudioData(byte[] audioData, int audioLength) {
        // Audio sent before startRecognize or after stopRecognize is dropped, not buffered.
        if (this.isStartService && manager != null) {
            manager.push(audioData, audioLength);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void setOnDismissAudioListener(VoidCallback voidCallback) {

    }

    @Override
    public void startRecognize() {
        if (this.isStartService) {
            return;
        }
        this.isStartService = true;
        // Each start builds a new manager, so a stopped manager's recognizer and audio buffer are
        // not reused.
        manager = new AzureAsrManager(this, errorCallback);
        manager.start();
    }

    @Override
    public void stopRecognize() {
        if (this.isStartService) {
            this.isStartService = false;
            if (manager != null) {
                manager.stop();
            }
        }
    }

}
