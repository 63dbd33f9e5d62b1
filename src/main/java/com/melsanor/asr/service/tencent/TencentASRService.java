/*
 * Implements the app's ASR protocol on top of the Tencent recognizer. initializeService stores the
 * activity and callbacks, and startRecognize builds a new TencentAsrManager from them and starts
 * it. recognizeAudioData forwards audio to that manager, and stopRecognize or destroyService stops
 * it. The manager reports back through the TencentResultCallback methods here, which switch to the
 * UI thread and pass partial and final results to the same result callback, tagged with the
 * Tencent platform code. initializeService must run before startRecognize, because the manager is
 * built from the stored activity and error callback.
 */
package com.melsanor.asr.service.tencent;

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

public class TencentASRService implements ASRProtocol, TencentResultCallback {

    private static final String TAG = "TencentASRService";

    private ASRResultCallback resultCallback;
    private Activity activity;
    private ASRErrorCallback errorCallback;

    /**
     * 腾讯语音识别Core服务
     */
    private volatile TencentAsrManager manager;

    /**
     * Makes a repeated start or stop a no-op; while it is false, recognizeAudioData drops incoming
     * audio.
     */
    private volatile boolean isStartService = false;

    @Override
    public void destroyService() {
        stopRecognize();
    }

    @Override
    public void initializeService(@NonNull Activity activity, @NonNull SceneType sceneType, @NonNull ASRResultCallback resultCallback, @NonNull ASRErrorCallback errorCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onCancel(Throwable e) {

    }

    @Override
    public void onFinal(ASRResult result) {
        OS.runOnUiThread(() -> {
            UMULog.d(TAG, "onFinal " + result);
            UMULog.d(TAG, "onFinal WordsGroup " + result.getWordsGroup());
            // onFinal and onUpdate call the same onResult; the consumer can only tell them apart
            // by the result's final flag.
            resultCallback.onResult(ASRHelper.ASRPlatformType.TENCENT.code, result);
        });
    }

    @Override
    public void onUpdate(ASRResult result) {
        OS.runOnUiThread(() -> {
            UMULog.d(TAG, "onUpdate " + result);
            resultCallback.onResult(ASRHelper.ASRPlatformType.TENCENT.code, result);
        });

    }

    @Override
    public void pause() {

    }

    @Override
    public void recognizeAudioData(byte[] audioData, int length) {
        if (isStartService && manager != null) {
            manager.push(audioData, length);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void setOnDismissAudioListener(VoidCallback callback) {

    }

    @Override
    public void startRecognize() {
        if (isStartService) {
            return;
        }
        isStartService = true;
        // Each start creates a new manager, replacing any earlier one rather than reusing it.
        manager = new TencentAsrManager(activity, this, errorCallback);
        manager.start();
    }

    @Override
    public void stopRecognize() {
        if (isStartService) {
            // Cleared before stopping the manager, so audio arriving on another thread stops being
            // forwarded right away.
            isStartService = false;
            if (manager != null) {
                manager.stop();
            }
        }
    }
}
