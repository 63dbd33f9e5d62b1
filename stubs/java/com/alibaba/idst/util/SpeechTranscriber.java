package com.alibaba.idst.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). The real-time transcriber: token, app key,
 * intermediate results, punctuation, f a parameter; start() starts, sendAudio(audio, length) sends audio, stop() stops.
 * There is no recogniser here: starting answers -1, so no audio is sent and no result comes.
 */
public class SpeechTranscriber {

    private final SpeechTranscriberCallback callback;
    private final Map<String, String> params = new HashMap<>();

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        params.put("token", token);
    }

    public void setAppkey(String appKey) {
        params.put("appkey", appKey);
    }

    public void enableIntermediateResult(boolean enableIntermediateResult) {
        params.put("enable_intermediate_result", String.valueOf(enableIntermediateResult));
    }

    public void enablePunctuationPrediction(boolean enablePunctuation) {
        params.put("enable_punctuation_prediction", String.valueOf(enablePunctuation));
    }

    public void f(String key, String value) {
        params.put(key, value);
    }

    public int start() {
        return -1;
    }

    public int sendAudio(byte[] audio, int length) {
        return -1;
    }

    public int stop() {
        return 0;
    }
}
