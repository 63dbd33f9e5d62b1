package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

/**
 * Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). There is no recogniser here: starting a
 * recognition reports its failure to the result listener (a ClientException), and no result comes.
 */
public class AAIClient {

    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey, String token) {
    }

    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                                    AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        resultListener.onFailure(request, new ClientException(-1, "no Tencent recogniser here"), null, null);
    }

    public boolean cancelAudioRecognize() {
        return false;
    }

    public boolean stopAudioRecognize() {
        return false;
    }

    public void release() {
    }
}
