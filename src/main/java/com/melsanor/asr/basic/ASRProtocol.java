package com.melsanor.asr.basic;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.melsanor.asr.SceneType;

import app.callback3.VoidCallback;

/**
 * A speech recogniser (UMU's own websocket service or a vendor's): initialised once with its callbacks, it
 * recognises the audio fed to it between startRecognize and stopRecognize (ASRServiceFactory picks one).
 */
public interface ASRProtocol {

    void initializeService(@NonNull Activity activity, @NonNull SceneType sceneType,
                           @NonNull ASRResultCallback resultCallback, @NonNull ASRErrorCallback errorCallback);

    void startRecognize();

    void stopRecognize();

    void pause();

    void resume();

    void destroyService();

    /** 16 kHz 16-bit mono PCM, size bytes of audioData. */
    void recognizeAudioData(byte[] audioData, int size);

    void setOnDismissAudioListener(VoidCallback dismissAudioListener);
}
